/*
 * Drives the Umeng MobclickAgent SDK through reflection. The static initializer runs on first use
 * of the class and loads AnalyticsConfig and MobclickAgent. It calls enableEncrypt with true,
 * calls setDebugMode using the app's debug level and calls setCheckDevice with false. It then
 * caches MobclickAgent methods in static fields. Any Throwable, including a missing class, leaves
 * mobclickAgent null, and AnalyticsHub checks that before creating this tracker. Instance methods
 * keep no state: each checks mobclickAgent and its cached method, then makes a static call,
 * passing the activity or AndroidApp.instance as context. Events go to onEvent with the enum
 * constant's name and a string map.
 */
package mylib.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mylib.app.AndroidApp;
import mylib.app.Log2;

/**
 * Reaches the Umeng SDK through reflection.
 */
class UmengAnalyticsTracker implements AnalyticsListener {

    static Class mobclickAgent = null;

    static {
        try {
            Class analyticsConfig = Class.forName("com.umeng.analytics.AnalyticsConfig");
            // Class.forName throws rather than returning null when the class is missing; the catch
            // below handles that.
            if (analyticsConfig != null) {
                mobclickAgent = Class.forName("com.umeng.analytics.MobclickAgent");
                // enable encrypt
                {
                    Method m = analyticsConfig.getDeclaredMethod("enableEncrypt", boolean.class);
                    m.invoke(analyticsConfig, true);
                }

                // debug mode
                {
                    Method m = mobclickAgent.getDeclaredMethod("setDebugMode", boolean.class);
                    // Debug mode is on at any debug level but 0.
                    m.invoke(mobclickAgent, AndroidApp.instance.getDebugLevel() != 0);
                }

                {
                    Method m = mobclickAgent.getDeclaredMethod("setCheckDevice", boolean.class);
                    m.invoke(mobclickAgent, false);
                }

                // Prepare common methods
                {
                    // If any lookup here throws, fields already set stay set, but mobclickAgent
                    // becomes null. Every instance method checks mobclickAgent first, so none of
                    // them runs.
                    onResumeMethod = mobclickAgent.getDeclaredMethod("onResume", Context.class);

                    onPauseMethod = mobclickAgent.getDeclaredMethod("onPause", Context.class);
                    onPageStartMethod = mobclickAgent.getDeclaredMethod("onPageStart", String.class);
                    onPageEndMethod = mobclickAgent.getDeclaredMethod("onPageEnd", String.class);

                    onEventMethod = mobclickAgent.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);

                    reportThrowableMethod = mobclickAgent.getDeclaredMethod("reportError", Context.class, Throwable.class);
                    reportMessageMethod = mobclickAgent.getDeclaredMethod("reportError", Context.class, String.class);
                }
                Log2.debug(UmengAnalyticsTracker.class.getName());
            }
        } catch (Throwable ex) {
            // Catching Throwable also covers linkage errors from a missing or mismatched SDK.
            Log2.debug(ex);
            mobclickAgent = null;
        }
    }

    /**
     * Assigned only by the static initializer; null for any lookup that was never reached.
     */
    private static Method onResumeMethod;
    private static Method onPauseMethod;
    private static Method onPageStartMethod;
    private static Method onPageEndMethod;
    private static Method onEventMethod;
    private static Method reportThrowableMethod;
    private static Method reportMessageMethod;

    @Override
    final public void onActivityResume(Activity activity) {
        if (mobclickAgent != null && onResumeMethod != null) {
            try {
                // onResume is static, so the class object is passed as receiver and the activity
                // as context.
                onResumeMethod.invoke(mobclickAgent, activity);
            } catch (Throwable ex) {
                Log2.debug(ex);
            }
        }
    }

    @Override
    final public void trackEvent(Enum category, String action) {
        if (mobclickAgent != null && onEventMethod != null) {
            Map attributes = new HashMap();
            // Action is always put, even when it is null.
            attributes.put("action", action);
            try {
                onEventMethod.invoke(mobclickAgent, AndroidApp.instance, category.name(), attributes);
            } catch (Throwable ex) {
                Log2.debug(ex);
            }
        }
    }

    @Override
    final public void trackEventWithLabel(Enum category, String action, String label, Long value) {
        if (mobclickAgent != null && onEventMethod != null) {
            Map attributes = new HashMap();
            attributes.put("action", action);
            // TextUtils.isEmpty treats null and "" alike. For example, label "" with value 3 sends
            // {action, value: "3"}.
            if (!TextUtils.isEmpty(label))
                attributes.put("label", label);
            if (value != null)
                attributes.put("value", value.toString());
            try {
                onEventMethod.invoke(mobclickAgent, AndroidApp.instance, category.name(), attributes);
            } catch (Throwable ex) {
                Log2.debug(ex);
            }
        }
    }

    @Override
    final public void trackPageStart(String page) {
        if (mobclickAgent != null && onPageStartMethod != null) {
            try {
                // Failures here are dropped without logging, unlike the other calls.
                onPageStartMethod.invoke(mobclickAgent, page);
            } catch (Throwable ex) {
            }
        }
    }

    @Override
    final public void onActivityPause(Activity activity) {
        if (mobclickAgent != null && onPauseMethod != null) {
            try {
                onPauseMethod.invoke(mobclickAgent, activity);
            } catch (Throwable ex) {
                Log2.debug(ex);
            }
        }
    }

    @Override
    final public void trackPageEnd(String page) {
        if (mobclickAgent != null && onPageEndMethod != null) {
            try {
                onPageEndMethod.invoke(mobclickAgent, page);
            } catch (Throwable ex) {
                Log2.debug(ex);
            }
        }
    }
}
