package lib.umeng;

public final class UmengConstant {

    /**
     * Events that lib.umeng notifies through EventHandler.
     */
    public enum UmengEvents {
        onNewVersion
    }
}
