package mylib.app;

import mylib.app.pojo.DownloadInfo;

/**
 * Background task that removes one download's key from the application's active set.
 */
final class RemoveDownloadTask extends BaseTask {
    final AndroidApp app;
    final DownloadInfo info;

    RemoveDownloadTask(AndroidApp app, DownloadInfo info) {
        this.app = app;
        this.info = info;
    }

    @Override
    public final void runInBackground() {
        // Holds the same lock on the set as other code that uses it, so the removal does not
        // interleave with their updates.
        synchronized (this.app.activeDownloads) {
            this.app.activeDownloads.remove(info.key);
        }
    }
}
