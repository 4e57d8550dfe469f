/*
 * Drives the Google Analytics SDK entirely through reflection. The static initializer gets the
 * shared GoogleAnalytics object and sets its logger level; any failure leaves analytics null, and
 * AnalyticsHub then skips this tracker. Each instance creates a tracker from XmlIds.globalTracker
 * and caches setScreenName and send in static fields for the tracking methods. Page start sets the
 * screen name and sends a screen view, and page end does the same with a null name. Activity
 * resume and pause do nothing.
 */
package mylib.app.analytics;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;

import mylib.app.AndroidApp;
import mylib.app.Log2;
import mylib.res.XmlIds;

final class GoogleAnalyticsTracker implements AnalyticsListener {

    /**
     * Stays null if construction failed. The tracking calls then fail inside their try blocks, and
     * the failure is only logged.
     */
    Object tracker = null;

    static Object analytics = null;

    static {
        try {
            // GoogleAnalytics
            Class clazz = Class.forName("com.google.android.gms.analytics.GoogleAnalytics");
            // getInstance
            {
                Method m = clazz.getDeclaredMethod("getInstance", Context.class);
                // getInstance is static, so the class object passed as receiver is ignored.
                analytics = m.invoke(clazz, AndroidApp.instance);
            }

            // setLogLevel
            {
                Method m = clazz.getDeclaredMethod("getLogger");
                Object logger = m.invoke(analytics);
                m = logger.getClass().getDeclaredMethod("setLogLevel", int.class);
                // Level 0 at a debug level above 0, 3 otherwise.
                m.invoke(logger, AndroidApp.instance.getDebugLevel() > 0 ? 0 : 3);
            }
        } catch (Exception ex) {
            Log2.debug(ex);
            // A null value marks the SDK as unusable for the hub and the constructor.
            analytics = null;
        }
    }

    GoogleAnalyticsTracker() {
        if (analytics != null) {
            try {
                // newTracker
                Method m = analytics.getClass().getDeclaredMethod("newTracker", int.class);
                this.tracker = m.invoke(analytics, XmlIds.globalTracker);

                Class clazz = tracker.getClass();

                // Looked up once and shared by all instances; the first successful construction
                // fills them.
                if (setScreenNameMethod == null)
                    setScreenNameMethod = clazz.getDeclaredMethod("setScreenName", String.class);

                if (sendMethod == null)
                    sendMethod = clazz.getDeclaredMethod("send", Map.class);

                // Skips the null reset that follows, which applies only when setup failed.
                return;
            } catch (Exception ex) {
                Log2.debug(ex);
            }
        }
        this.tracker = null;
    }

    @Override
    final public void onActivityResume(Activity activity) {
    }

    @Override
    final public void trackEvent(Enum category, String action) {
        this.trackEventWithLabel(category, action, null, null);
    }

    @Override
    final public void trackEventWithLabel(Enum category, String action, String label, Long value) {
        try {
            String categoryName = category.name();
            // A new builder is created and its methods are looked up again on every event.
            Object builder = Class.forName("com.google.android.gms.analytics.HitBuilders$EventBuilder").newInstance();
            Class clazz = builder.getClass();
            Method build = clazz.getDeclaredMethod("build");
            Method setCategory = clazz.getDeclaredMethod("setCategory", String.class);
            Method setAction = clazz.getDeclaredMethod("setAction", String.class);

            setCategory.invoke(builder, categoryName);
            setAction.invoke(builder, action);

            if (label != null) {
                Method setLabel = clazz.getDeclaredMethod("setLabel", String.class);
                setLabel.invoke(builder, label);
            }

            if (value != null) {
                // Reflection unboxes the Long argument for the long parameter.
                Method setValue = clazz.getDeclaredMethod("setValue", long.class);
                setValue.invoke(builder, value);
            }
            sendMethod.invoke(tracker, build.invoke(builder));
        } catch (Exception ex) {
            Log2.debug(ex);
        }
    }

    static Method setScreenNameMethod = null;

    static Method sendMethod = null;

    @Override
    final public void trackPageStart(String page) {
        try {
            setScreenNameMethod.invoke(tracker, page);

            Object builder = Class.forName("com.google.android.gms.analytics.HitBuilders$ScreenViewBuilder").newInstance();
            Method m = builder.getClass().getDeclaredMethod("build");
            sendMethod.invoke(tracker, m.invoke(builder));
        } catch (Exception ex) {
            Log2.debug(ex);
        }
    }

    @Override
    final public void onActivityPause(Activity activity) {
    }

    @Override
    final public void trackPageEnd(String page) {
        // The page name is ignored, and a screen view is sent with a null screen name.
        trackPageStart(null);
    }
}
