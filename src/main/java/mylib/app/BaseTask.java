package mylib.app;

/**
 * Background task whose main-thread step is fixed as empty.
 */
public abstract class BaseTask implements BackgroundTask {

    @Override
    public final void onPostExecute() {
    }

}
