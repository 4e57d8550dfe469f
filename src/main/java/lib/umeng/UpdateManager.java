/*
 * Drives update checks through the Umeng update SDK, reached only by reflection, and coordinates
 * downloading and prompting. The singleton's constructor sets the agent's options through its
 * static setters and installs a proxy update listener; only when that succeeds does it register
 * itself as an app listener. checkUpdate either starts a DownloadTask for a stored update, with an
 * UpdateDialogTask as its callback, or asks the server through checkForUpdate, which outside debug
 * builds runs at most once per day. The listener's onUpdateReturned saves a new UpdateInfo,
 * records the check time and raises onNewVersion, or clears stored info on any other status.
 * downloadTask and promptTime are shared with those two tasks.
 */
package lib.umeng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mylib.app.AndroidApp;
import mylib.app.BackgroundTask;
import mylib.app.EventHandler;
import mylib.app.AppListener;
import mylib.app.Log2;
import mylib.utils.FileUtils;
import mylib.utils.NetworkUtils;
import mylib.utils.Preferences;

@SuppressLint("NewApi")
public final class UpdateManager implements InvocationHandler, AppListener {
    private UpdateManager() {
        if (updateAgentClass == null) {
            final boolean isDebug = (AndroidApp.instance.getDebugLevel() > 10);

            // UpdateConfig is optional: failing to find or call it is ignored and does not stop
            // the agent setup below.
            try {
                final Class<?> klass = Class.forName("com.umeng.update.UpdateConfig");
                final Method setDebugMethod = klass.getDeclaredMethod("setDebug", boolean.class);
                setDebugMethod.invoke(klass, isDebug);
            } catch (final Throwable t) {
                ;
            }

            try {
                final Class<?> klass = Class.forName("com.umeng.update.UmengUpdateAgent");
                final Method setUpdateCheckConfigMethod =
                        klass.getDeclaredMethod("setUpdateCheckConfig", boolean.class);
                setUpdateCheckConfigMethod.invoke(klass, false);
                final Method setDeltaUpdateMethod = klass.getDeclaredMethod("setDeltaUpdate", boolean.class);
                setDeltaUpdateMethod.invoke(klass, false);
                final Method setUpdateOnlyWifiMethod = klass.getDeclaredMethod("setUpdateOnlyWifi", boolean.class);
                setUpdateOnlyWifiMethod.invoke(klass, true);
                final Method setUpdateAutoPopupMethod = klass.getDeclaredMethod("setUpdateAutoPopup", boolean.class);
                setUpdateAutoPopupMethod.invoke(klass, false);

                final Class<?> updateListenerClass = Class.forName("com.umeng.update.UmengUpdateListener");
                final Method setUpdateListenerMethod =
                        klass.getDeclaredMethod("setUpdateListener", updateListenerClass);
                updateListener = Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] { updateListenerClass }, this);
                setUpdateListenerMethod.invoke(klass, updateListener);

                // Assigned only after every reflective call above has succeeded, so isReady is
                // true only when setup is complete.
                updateAgentClass = klass;
                // Registering makes onEvent receive app events such as connectivity changes.
                AndroidApp.instance.addListener(this);
            } catch (final Throwable t) {
                Log2.log(t);
                updateListener = null;
                updateAgentClass = null;
            }
        }
    }

    public static UpdateManager getInstance() {
        if (instance == null)
            instance = new UpdateManager();
        return instance;
    }

    public final void checkUpdate(final Context context) {
        // Long.MAX_VALUE is set by UpdateDialogTask after a notification prompt, and it disables
        // all further checks on this instance.
        if (promptTime != Long.MAX_VALUE) {
            // The constructor is private and only getInstance calls it, so manager is this same
            // object.
            final UpdateManager manager = getInstance();
            final UpdateDialogTask dialogTask = new UpdateDialogTask(this, context);
            // A non-null downloadTask means a download is still running;
            // DownloadTask.onPostExecute clears it.
            if (manager.isReady() && (manager.downloadTask == null)) {
                UpdateInfo info = UpdateInfo.load();
                // A known update with any network connection: fetch the package, else ask the server
                if (info != null && info.md5 != null && NetworkUtils.getNetworkType() >= 0)
                    AndroidApp.runTask(manager.downloadTask = new DownloadTask(manager, dialogTask, info));
                else
                    manager.checkForUpdate();
            }
        }
    }

    private void checkForUpdate() {
        if (isReady()) {
            final boolean isDebug = (AndroidApp.instance.getDebugLevel() > 10);
            if (!isDebug) {
                // At most one check a day
                final long lastUpdateTime = Preferences.getInstance().getLong("sLastUpdateTime");
                final long curTime = System.currentTimeMillis();
                // Example: with the last check at time T, a call at T plus 5 hours returns early,
                // while T plus 25 hours proceeds; a stored time later than now also proceeds.
                if ((curTime > lastUpdateTime) && (curTime - lastUpdateTime < 24 * 3600 * 1000))
                    return;
            }
            try {
                // The server's answer arrives through the listener proxy as onUpdateReturned,
                // which is handled in invoke below.
                final Method updateMethod = updateAgentClass.getDeclaredMethod("update", Context.class);
                updateMethod.invoke(updateAgentClass, AndroidApp.instance);
            } catch (final Exception ex) {
                ;
            }
        }
    }

    public final boolean isReady() {
        return (updateListener != null) && (updateAgentClass != null);
    }

    /**
     * The file is returned if it exists at the path DownloadTask writes to; its hash is not
     * checked again here.
     */
    public final File getDownloadedFile() {
        if (isReady()) {
            final UpdateInfo info = UpdateInfo.load();
            if (info != null && info.md5 != null) {
                final File file = new File(FileUtils.getDir(FileUtils.DirType.download) + info.md5 + ".apk");
                return file.exists() ? file : null;
            } else
                return null;
        } else
            return null;
    }

    private static UpdateManager instance;

    /**
     * Package-private so that DownloadTask can clear it when it finishes.
     */
    BackgroundTask downloadTask = null;

    /**
     * 0 means never prompted, a timestamp means prompted once with a dialog, and Long.MAX_VALUE
     * means stop checking.
     */
    long promptTime = 0;

    private Object updateListener;
    private Class<?> updateAgentClass;

    @Override
    public final boolean onEvent(final Enum eventName) {
        // Each switch to Wi-Fi triggers a check, which checkForUpdate still limits to once per
        // day.
        if ((eventName == EventHandler.Events.onConnChanged)
                && (NetworkUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI))
            checkForUpdate();
        return false;
    }

    @Override
    public final Object invoke(final Object proxy, final Method method, final Object[] args) {
        try {
            if (updateListener != null && updateAgentClass != null)
                if (proxy == updateListener) {
                    final String methodName = method.getName();
                    if ("onUpdateReturned".equals(methodName)) {
                        // Status 0 is the only case that stores an update; its fields are read by
                        // name from the SDK's info object.
                        final int status = (Integer)args[0];
                        if (status == 0) {
                            final Object updateInfo = args[1];
                            final String path;
                            final String updateLog;
                            final String version;
                            final String new_md5;
                            final Class<?> klass = updateInfo.getClass();
                            Field field = klass.getDeclaredField("path");
                            path = (String)field.get(updateInfo);
                            field = klass.getDeclaredField("updateLog");
                            updateLog = (String)field.get(updateInfo);
                            field = klass.getDeclaredField("version");
                            version = (String)field.get(updateInfo);
                            field = klass.getDeclaredField("new_md5");
                            new_md5 = (String)field.get(updateInfo);
                            final UpdateInfo info = new UpdateInfo(path, updateLog, version, new_md5);
                            info.save();
                            // The time is recorded only when an update was returned, so a check
                            // that finds nothing does not start the 24-hour wait.
                            Preferences.getInstance().putLong("sLastUpdateTime", System.currentTimeMillis());
                            EventHandler.notifyEvent(UmengConstant.UmengEvents.onNewVersion, info);
                        } else
                            UpdateInfo.clear();
                    }
                }
        } catch (final Throwable t) {
            Log2.log(t);
        }
        return null;
    }
}
