package mylib.ui;

import android.view.View;

/**
 * A page that a PageViewContainer stacks.
 */
public interface PageView {

    View getView();

    void onShownChanged(boolean shown);

    void onHiddenChanged(boolean hidden);

    void onActivityResult();

    void onPause();

    void onDestroy();

    String getPageName();
}
