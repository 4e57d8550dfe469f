/*
 * Base Activity. At creation it applies a window style when the first flag of getWindowOptions is
 * true. onStart and onStop raise and lower AppState.startedCount in pairs, and resume and pause
 * are reported to the app's analytics tracker. The back key goes through onBackKey, and the page
 * container is destroyed with the activity. AndroidApp.instance must be set before any activity
 * resumes.
 */
package mylib.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;

import mylib.ui.PageViewContainer;
import mylib.utils.AppState;
import mylib.utils.UiUtils;

public abstract class BaseActivity extends Activity {

    /**
     * May return null; onDestroy checks for it.
     */
    protected abstract PageViewContainer getPageContainer();

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first flag decides whether a style is applied; the second is passed to
        // applyWindowStyle. The default is (true, true).
        Pair<Boolean, Boolean> uiOption = this.getWindowOptions();
        if (uiOption.first)
            UiUtils.applyWindowStyle(this, uiOption.second);
    }

    protected Pair<Boolean, Boolean> getWindowOptions() {
        return new Pair(true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PageViewContainer pageContainer = this.getPageContainer();
        if (pageContainer != null) {
            pageContainer.destroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so the count equals the number of activities
        // currently started.
        AppState.startedCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppState.startedCount--;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 统计活跃的页面
        AndroidApp.instance.getAnalytics().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AndroidApp.instance.getAnalytics().onActivityPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Back always counts as handled. The activity finishes unless onBackKey returns
            // true.
            case KeyEvent.KEYCODE_BACK:
                if (!this.onBackKey())
                    this.finish();
                handled = true;
                break;
            default:
                // Every key other than back gets the platform default handling.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * 是否拦截实体按钮“返回”
     */
    protected boolean onBackKey() {
        return false;
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
