package mylib.res;

public final class ItemIds {
    /**
     * Passed as the int argument of newTracker in GoogleAnalyticsTracker.
     */
    public static final int valueId = 2131034112;
}
