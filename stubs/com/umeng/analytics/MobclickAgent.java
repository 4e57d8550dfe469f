// Stand-in for Umeng analytics (not available here): only the members the app reaches. It keeps
// what it is sent in `sent`, one line a call, so that a run can read it back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MobclickAgent {

    public static final List<String> sent = new ArrayList<>();

    static boolean debug, checkDevice;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void setCheckDevice(boolean check) {
        checkDevice = check;
    }

    public static void onResume(Context context) {
        sent.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        sent.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        sent.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        sent.add("onPageEnd " + page);
    }

    public static void onEvent(Context context, String event, Map attributes) {
        sent.add("onEvent " + event + " " + new TreeMap(attributes));
    }

    public static void reportError(Context context, Throwable error) {
        sent.add("reportError " + error);
    }

    public static void reportError(Context context, String error) {
        sent.add("reportError " + error);
    }
}
