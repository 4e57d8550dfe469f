/*
 * Gives every PageView callback an empty body and returns rootView from getView. A subclass sets
 * rootView and overrides only the callbacks it needs; getPageName is left for it to provide.
 */
package mylib.ui;

import android.view.View;

/**
 * A page whose view, rootView, is set by the subclass.
 */
public abstract class BasePageView implements PageView {

    protected View rootView;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onShownChanged(boolean shown) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onActivityResult() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
