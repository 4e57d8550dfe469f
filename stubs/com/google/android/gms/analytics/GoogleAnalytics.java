// Stand-in for Google Analytics (not available here): only the members the app reaches.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final Logger logger = new Logger();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context)
            instance = new GoogleAnalytics(context);
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * A tracker configured by the XML resource configId.
     */
    public Tracker newTracker(int configId) {
        return new Tracker(configId);
    }

    public static final class Logger {

        int logLevel;

        public void setLogLevel(int level) {
            logLevel = level;
        }
    }
}
