package mylib.res;

public final class LayoutIds {
    /**
     * These are compile-time int constants, so callers copy the values in when they compile.
     */
    public static final int firstLayoutId = 2130968581;
    public static final int secondLayoutId = 2130968582;
    public static final int thirdLayoutId = 2130968584;
    public static final int fourthLayoutId = 2130968585;
}
