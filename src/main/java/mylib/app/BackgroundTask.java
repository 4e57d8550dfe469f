package mylib.app;

/**
 * A task run by AndroidApp.runTask: a background step, then a step on the main thread.
 */
public interface BackgroundTask {

    void runInBackground();

    void onPostExecute();
}
