// Stand-in for the Umeng update SDK (not available here): only the members the app reaches.
package com.umeng.update;

public final class UpdateConfig {

    static boolean debug;

    public static void setDebug(boolean debug) {
        UpdateConfig.debug = debug;
    }
}
