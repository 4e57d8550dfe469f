/*
 * Holds the update task and the downloaded file; onClick sends a view intent typed as an Android
 * package archive.
 */
package lib.umeng;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The update dialog's install button: opens the package installer for the downloaded file.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    InstallClickListener(final UpdateDialogTask task, final File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets the intent start from task.context even when that context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        task.context.startActivity(intent);
    }

    final UpdateDialogTask task;

    final File file;
}
