/*
 * Tracker type exposed by the application; it adds nothing to AnalyticsListener.
 */
package mylib.app.analytics;

public interface AnalyticsTracker extends AnalyticsListener{
}
