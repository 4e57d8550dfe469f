package lib.umeng;

/**
 * The app's resources that lib.umeng uses, with the app's ids.
 */
public final class R {
    public static final class string {
        public static final int umeng_dialog_msg=0x7f09003d;
    }
}
