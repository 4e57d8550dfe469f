package mylib.res;

public final class AnimIds {
    /**
     * The app's push_* animations. These are compile-time int constants, so callers copy the values
     * in when they compile.
     */
    public static final int pushInLeft = 2130968581;
    public static final int pushInRight = 2130968582;
    public static final int pushOutLeft = 2130968584;
    public static final int pushOutRight = 2130968585;
}
