/*
 * Every level goes to android.util.Log under one tag. A Throwable is logged as its full stack
 * trace and anything else through String.valueOf, so null prints as "null".
 */
package mylib.app;

import android.util.Log;

/**
 * Thin logger over android.util.Log; each level takes a message or a Throwable.
 */
public final class Log2 {

    private static final String TAG = "mylib";

    private static String text(Object message) {
        return message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
    }

    public static void debug(Object message) {
        Log.d(TAG, text(message));
    }

    public static void info(Object message) {
        Log.i(TAG, text(message));
    }

    public static void warn(Object message) {
        Log.w(TAG, text(message));
    }

    public static void error(Object message) {
        Log.e(TAG, text(message));
    }

    /**
     * log writes at the verbose level.
     */
    public static void log(Object message) {
        Log.v(TAG, text(message));
    }
}
