/*
 * Base Application for the app. onCreate stores the instance and a main-looper Handler in static
 * fields, then calls initOnPackage with the current process name. Only in the process named after
 * the package does it record the version code, register a receiver for media, connectivity and
 * screen broadcasts, initialize FileUtils and keep a copy of the configuration. dispatchEvent
 * queues removal of finished downloads from activeDownloads on a background task, then forwards
 * the event to every registered listener. Subclasses supply the icon, name, analytics tracker and
 * debug level.
 */
package mylib.app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import mylib.app.analytics.AnalyticsTracker;
import mylib.app.pojo.DownloadInfo;
import mylib.utils.AppState;
import mylib.utils.FileUtils;
import mylib.utils.Preferences;
import mylib.utils.UiUtils;

public abstract class AndroidApp extends Application {

    /**
     * Set in onCreate and cleared in onTerminate. BaseActivity, TaskRunner and the analytics
     * trackers read it statically, so they need it set first.
     */
    public static AndroidApp instance;

    public static Handler mainHandler;

    public static AtomicInteger foregroundCount = new AtomicInteger(0);

    public static Intent lastIntent = null;

    /**
     * Each call builds a fresh TaskRunner because an AsyncTask instance can execute only once. The
     * task's runInBackground runs on a worker thread and its onPostExecute on the main thread.
     */
    public static void runTask(BackgroundTask task) {
        new TaskRunner().execute(task);
    }

    protected void initOnPackage(String processName) {
        // Other processes of the same app report a different process name, so they skip the
        // receiver, FileUtils and the configuration snapshot.
        if (getPackageName().equals(processName)) {
            //检查版本变更
            try {
                int oldVersion = Preferences.getInstance().getInt("my_version", -1);
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The default of -1 makes a first launch always write. For example, with nothing
                // stored and versionCode 5, the value 5 is saved.
                if (pi.versionCode != oldVersion) {
                    Preferences.getInstance().putInt("my_version", pi.versionCode);
                }
            } catch (Exception ignored) {
            }

            // register state observer
            {
                IntentFilter stateFilter = new IntentFilter();
                stateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                stateFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                stateFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
                stateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                stateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                stateFilter.addAction(Intent.ACTION_SCREEN_OFF);
                stateFilter.addAction(Intent.ACTION_SCREEN_ON);
                // One StateReceiver instance gets all seven actions listed above.
                registerReceiver(new StateReceiver(this), stateFilter);
            }

            FileUtils.init();

            // Stays null until here, and in other processes; onConfigurationChanged passes it on
            // as the previous value. A copy, since the resources update their own in place.
            configuration = new Configuration(getResources().getConfiguration());
        }
    }

    protected Configuration configuration;

    public abstract Class getEventHandlerClass();

    public abstract int getAppIconResId();

    public abstract int getAppNameResId();

    public abstract AnalyticsTracker getAnalytics();

    protected abstract boolean isTrackingEnabled();

    public abstract int getDebugLevel();

    /**
     * Holds the keys of downloads still in progress. RemoveDownloadTask removes keys while holding
     * a lock on this set.
     */
    Set activeDownloads = new HashSet();

    /**
     * For onDownloadOK and onDownloadFailed, params[0] must be a DownloadInfo or null. Removal
     * runs later on a worker thread, so listeners are notified before the key is gone. Listeners
     * receive only the event, never the params, and the method always returns false.
     */
    final protected boolean dispatchEvent(Enum event, Object... params) {
        // finished or failed downloads are no longer active
        if (event == EventHandler.Events.onDownloadOK || event == EventHandler.Events.onDownloadFailed) {
            DownloadInfo info = (DownloadInfo) params[0];
            if (info != null)
                runTask(new RemoveDownloadTask(this, info));
        }

        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            AppListener listener = (AppListener) iterator.next();
            listener.onEvent(event);
        }
        return false;
    }

    /**
     * Because this is a set, adding the same listener twice registers it once. Iteration order is
     * not fixed.
     */
    private Set listeners = new HashSet();

    final public void addListener(AppListener listener) {
        if (listener != null)
            this.listeners.add(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This is null when initOnPackage skipped the snapshot, for example in a secondary
        // process.
        Configuration oldConfig = this.configuration;
        this.configuration = new Configuration(newConfig);
        AppState.onConfigChanged();
        EventHandler.notifyEvent(EventHandler.Events.onConfigurationChanged, newConfig, oldConfig);
    }

    @Override
    public void onCreate() {
        AndroidApp.instance = this;

        AndroidApp.mainHandler = new Handler(getMainLooper());

        // The process name decides whether the main-process setup in initOnPackage runs.
        initOnPackage(UiUtils.getProcessName());
    }

    @Override
    public void onTerminate() {
        AndroidApp.instance = null;
    }

}
