/*
 * Static helpers that all reach the system through AndroidApp.instance rather than a context
 * passed in. Toasts and notifications are built on the application context. The MD5 helper and the
 * process lookup log nothing and return null when their answer is unavailable, apart from the MD5
 * helper logging the exception it caught.
 */
package mylib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Process;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import mylib.app.AndroidApp;
import mylib.app.Log2;

public final class UiUtils {

    /**
     * This process's name, or null when it is not listed.
     */
    public static String getProcessName() {
        ActivityManager am = (ActivityManager) AndroidApp.instance.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // Matches this process's pid against the running processes; if the list leaves this
        // process out, the result is null.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid)
                return info.processName;
        }
        return null;
    }

    /**
     * With noTitle true the window has no title bar: the screens draw their own. Call it before
     * setContentView.
     */
    public static void applyWindowStyle(Activity activity, Boolean noTitle) {
        // Boolean.TRUE.equals treats a null noTitle like false.
        if (Boolean.TRUE.equals(noTitle))
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * AndroidApp.instance.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(int resId) {
        showToast(AndroidApp.instance.getString(resId));
    }

    public static void showToast(String text) {
        // Built on the application context, so a toast can show without an activity.
        Toast.makeText(AndroidApp.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNotification(int id, PendingIntent intent, String title, String text) {
        // The small icon is the app's own icon. Auto-cancel removes the notification when it is
        // tapped, and posting again with the same id replaces the earlier one.
        Notification notification = new Notification.Builder(AndroidApp.instance)
                .setSmallIcon(AndroidApp.instance.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) AndroidApp.instance.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    /**
     * The file's MD5 in lower-case hex, or null when it can't be read.
     */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // The file is read in 8 KiB chunks, so it is never held whole in memory.
            for (int n; (n = in.read(buffer)) > 0; )
                digest.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest())
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            Log2.error(e);
            // A missing file or an unreadable stream is logged and gives null.
            return null;
        }
    }
}
