package mylib.app;

import android.os.AsyncTask;

/**
 * AsyncTask that runs each task's runInBackground in array order on a worker thread, logging each
 * duration in milliseconds. It then passes the same array to the main thread, where each
 * onPostExecute runs in order.
 */
final class TaskRunner extends AsyncTask<BackgroundTask, Void, BackgroundTask[]> {

    @Override
    protected final BackgroundTask[] doInBackground(BackgroundTask[] tasks) {
        for (BackgroundTask task : tasks) {
            long start = System.currentTimeMillis();
            task.runInBackground();
            Log2.debug(String.format("[back: %d] %s", System.currentTimeMillis() - start, task.toString()));
        }
        // Returning the input array gives onPostExecute the same tasks.
        return tasks;
    }

    @Override
    protected final void onPostExecute(BackgroundTask[] tasks) {
        for (BackgroundTask task : tasks) {
            long start = System.currentTimeMillis();
            task.onPostExecute();
            long end = System.currentTimeMillis();

            // Warns only at a debug level above 0 when a main-thread step took over 300 ms.
            if (AndroidApp.instance.getDebugLevel() > 0 && end - start > 300) {
                Log2.warn(String.format("[front: %d] %s", end - start, task.toString()));
            }
        }
    }
}
