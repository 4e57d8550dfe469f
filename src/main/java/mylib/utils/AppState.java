package mylib.utils;

import android.util.DisplayMetrics;

import mylib.app.AndroidApp;

/**
 * Process-wide state: how many activities are started, and the screen size in pixels.
 */
public final class AppState {

    public static int startedCount = 0;

    public static int screenWidth;

    public static int screenHeight;

    static {
        onConfigChanged();
    }

    /**
     * Reads the screen size again, e.g. after a rotation.
     */
    public static void onConfigChanged() {
        DisplayMetrics metrics = AndroidApp.instance.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
