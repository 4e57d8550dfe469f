package mylib.app.analytics;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

import mylib.app.AndroidApp;

/**
 * Sends each analytics call to every tracker in its list. The constructor fills the list with a
 * Google and/or Umeng tracker, depending on whether each one's static setup found its SDK. Each
 * call re-checks isEnabled. If reporting was disabled at construction, the list stays empty for
 * good.
 */
public class AnalyticsHub implements AnalyticsTracker {

    protected List<AnalyticsListener> trackers = new LinkedList<>();

    protected AnalyticsHub() {
        // Reading these static fields triggers each tracker's static initializer, which needs
        // AndroidApp.instance to be set already.
        if (this.isEnabled()) {
            if (GoogleAnalyticsTracker.analytics != null)
                this.trackers.add(new GoogleAnalyticsTracker());
            if (UmengAnalyticsTracker.mobclickAgent != null) {
                this.trackers.add(new UmengAnalyticsTracker());
            }
        }
    }

    @Override
    final public void onActivityResume(Activity activity) {
        if (this.isEnabled()) {
            for (AnalyticsListener tracker : this.trackers) {
                tracker.onActivityResume(activity);
            }
        }
    }

    @Override
    final public void trackEvent(Enum category, String action) {
        if (this.isEnabled()) {
            for (AnalyticsListener tracker : this.trackers) {
                tracker.trackEvent(category, action);
            }
        }
    }

    @Override
    final public void trackEventWithLabel(Enum category, String action, String label, Long value) {
        if (this.isEnabled()) {
            for (AnalyticsListener tracker : this.trackers) {
                tracker.trackEventWithLabel(category, action, label, value);
            }
        }
    }

    @Override
    final public void trackPageStart(String page) {
        if (this.isEnabled()) {
            for (AnalyticsListener tracker : this.trackers) {
                tracker.trackPageStart(page);
            }
        }
    }

    /**
     * Checked on every call: a debug level of 9 still reports, while 10 or more stops all reporting.
     */
    public boolean isEnabled() {
        return (AndroidApp.instance.getDebugLevel() < 10);
    }

    @Override
    final public void onActivityPause(Activity activity) {
        if (this.isEnabled()) {
            for (AnalyticsListener tracker : this.trackers) {
                tracker.onActivityPause(activity);
            }
        }
    }

    @Override
    final public void trackPageEnd(String page) {
        if (this.isEnabled()) {
            for (AnalyticsListener tracker : this.trackers) {
                tracker.trackPageEnd(page);
            }
        }
    }
}
