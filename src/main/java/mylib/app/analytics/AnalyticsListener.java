package mylib.app.analytics;

import android.app.Activity;

/**
 * Callbacks that every tracker implements and AnalyticsHub forwards.
 */
public interface AnalyticsListener {

    void onActivityResume(Activity context);

    void trackEvent(Enum category, String action);

    /**
     * Generate a track event with Event category, action and label.
     *
     * @param category Enum
     * @param action   String
     * @param label    String
     * @param value    Long
     */
    void trackEventWithLabel(Enum category, String action, String label, Long value);

    /**
     * Track the page request / navigation
     */
    void trackPageStart(String name);

    /**
     * Called from BaseActivity.onPause, mirroring onActivityResume.
     */
    void onActivityPause(Activity context);

    /**
     * Track the page end
     */
    void trackPageEnd(String name);

}
