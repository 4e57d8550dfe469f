/*
 * Holds the resource id of the message text used for update prompts.
 */
package lib.umeng;

public final class UpdateStrings {
    public static final int updateMessageResId;

    static {
        updateMessageResId = R.string.umeng_dialog_msg;
    }
}
