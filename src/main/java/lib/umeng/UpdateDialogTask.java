/*
 * Tells the user that a downloaded update is ready to install; it is run as DownloadTask's
 * completion callback. It reloads the saved UpdateInfo and the package file from UpdateManager,
 * and does nothing if either is missing. The first prompt given from an Activity shows a dialog
 * with the update log and an OK button that installs. Otherwise it posts a notification whose tap
 * opens the package installer. The owner's promptTime records the prompt, and the notification
 * path sets it to Long.MAX_VALUE so that checkUpdate stops doing anything.
 */
package lib.umeng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

import mylib.app.AndroidApp;
import mylib.utils.UiUtils;

final class UpdateDialogTask implements Runnable {
    UpdateDialogTask(final UpdateManager owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        final UpdateInfo info = UpdateInfo.load();

        if (info == null)
            return;

        final File file = UpdateManager.getInstance().getDownloadedFile();
        if (file != null && file.exists()) {
            final long curTime = System.currentTimeMillis();
            // A dialog needs an Activity context, and only an owner never prompted before
            // (promptTime 0) qualifies.
            final boolean isFirstTime = (owner.promptTime == 0) && (context instanceof Activity);
            // Set before branching, so the next run with the same owner takes the notification
            // path; for example, first run from an Activity shows a dialog and stores the current
            // time, second run posts a notification and sets Long.MAX_VALUE.
            owner.promptTime = curTime;

            if (isFirstTime) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                Resources res = AndroidApp.instance.getResources();
                final String message = res.getString(UpdateStrings.updateMessageResId);
                builder.setTitle(AndroidApp.instance.getAppNameResId()).setMessage(String.format(message,
                        res.getString(AndroidApp.instance.getAppNameResId()),
                        info.updateLog)).setPositiveButton(android.R.string.ok,
                        new InstallClickListener(this, file)).show();
            } else {
                // Not prompted from an activity: post a notification that opens the installer
                owner.promptTime = Long.MAX_VALUE;
                final AndroidApp app = AndroidApp.instance;
                Resources res = AndroidApp.instance.getResources();
                // An empty string fills the log placeholder, so the notification text leaves out
                // the update log shown in the dialog.
                final String message = String.format(res.getString(UpdateStrings.updateMessageResId),
                        res.getString(AndroidApp.instance.getAppNameResId()), "");
                final String title = app.getString(app.getAppNameResId());
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A fixed request code with FLAG_UPDATE_CURRENT reuses the same pending intent on
                // repeat and refreshes its extras.
                final PendingIntent pendingIntent = PendingIntent.getActivity(app, 100, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                UiUtils.showNotification(161031084, pendingIntent, title, message);
            }
        }
    }

    final UpdateManager owner;

    final Context context;
}
