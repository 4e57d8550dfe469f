// Stand-in for Umeng analytics (not available here): only the members the app reaches.
package com.umeng.analytics;

public final class AnalyticsConfig {

    static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
