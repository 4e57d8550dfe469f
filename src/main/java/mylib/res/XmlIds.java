package mylib.res;

public final class XmlIds {
    /**
     * The app's xml/global_tracker, passed as the int argument of newTracker in
     * GoogleAnalyticsTracker.
     */
    public static final int globalTracker = 2131034112;
}
