/*
 * Downloads the update package described by an UpdateInfo into the download directory on a
 * background thread, and keeps it only when its MD5 matches info.md5. runInBackground reuses an
 * existing .apk whose hash matches. Otherwise it streams into a .tmp file and, after verifying it,
 * renames it to the .apk name; the outcome is held in success. onPostExecute then runs the
 * completion callback only on success, and always clears the owner's downloadTask so that
 * UpdateManager.checkUpdate can start another download later.
 */
package lib.umeng;

import java.io.File;
import java.io.FileOutputStream;

import mylib.app.BackgroundTask;
import mylib.utils.FileUtils;
import mylib.utils.NetworkUtils;
import mylib.utils.UiUtils;

final class DownloadTask implements BackgroundTask {
    DownloadTask(final UpdateManager owner, final Runnable onComplete, final UpdateInfo info) {
        this.owner = owner;
        this.onComplete = onComplete;
        this.info = info;
        this.success = false;
    }

    @Override
    public final void runInBackground() {
        // The name is the expected hash plus ".apk", so each update version maps to one fixed
        // path; UpdateManager.getDownloadedFile builds the same path to find it.
        final File file = new File(FileUtils.getDir(FileUtils.DirType.download) + info.md5 + ".apk");
        try {
            if (file.exists()) {
                final String md5 = UiUtils.getFileMd5(file);
                if (info.md5.equals(md5)) {
                    success = true;
                    return;
                } else
                    file.delete();
            }
            // Download into a temporary file first, then move it into place
            File tmpFile = new File(FileUtils.getDir(FileUtils.DirType.download) + info.md5 + ".tmp");
            if (tmpFile.exists())
                tmpFile.delete();
            tmpFile.createNewFile();
            FileOutputStream fileOut = null;
            try {
                fileOut = new FileOutputStream(tmpFile);
                NetworkUtils.download(info.path, fileOut);
                fileOut.close();
                // Nulling the stream after a normal close keeps the finally block from closing it
                // a second time.
                fileOut = null;
                if (info.md5.equals(UiUtils.getFileMd5(tmpFile))) {
                    tmpFile.renameTo(file);
                    success = true;
                } else {
                    tmpFile.delete();
                    success = false;
                }
            } catch (final Throwable t) {
                success = false;
            } finally {
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (final Exception e) {
                        ;
                    }
                }
            }
        } catch (final Throwable t) {
            success = false;
        } finally {
            // On any failure the .apk path is deleted, so a mismatched or partial package is never
            // left under the name that getDownloadedFile reports.
            if (!success)
                file.delete();
        }
    }

    @Override
    public final void onPostExecute() {
        if (success)
            onComplete.run();
        // Cleared on failure too, so a failed download does not block later checks.
        owner.downloadTask = null;
    }

    final UpdateManager owner;

    final Runnable onComplete;

    final UpdateInfo info;
    boolean success;
}
