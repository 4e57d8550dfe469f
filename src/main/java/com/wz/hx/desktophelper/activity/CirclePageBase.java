/*
 * Base for pages shown in a CircleBaseActivity. Each page resets the shared title bar when shown
 * and reports page start and end to analytics under getPageName.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;

import mylib.app.AndroidApp;
import mylib.ui.BasePageView;
import mylib.ui.PageViewContainer;

abstract class CirclePageBase extends BasePageView
{

    protected final CircleBaseActivity activity;
    protected final PageViewContainer container;

    public CirclePageBase(PageViewContainer container)
    {
        // The container's Context must be a CircleBaseActivity, or this cast throws.
        activity = (CircleBaseActivity)container.getContext();
        this.container = container;
        // init runs inside this constructor, before subclass field initializers run, so it must
        // not rely on them.
        init();
    }

    protected abstract void init();

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        View view = activity.titleBar;
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
        AndroidApp.instance.getAnalytics().trackPageEnd(getPageName());
    }

    @Override
    public void onShownChanged(boolean shown)
    {
        super.onShownChanged(shown);
        activity.clearTitle();
        activity.resetRightButton();
        AndroidApp.instance.getAnalytics().trackPageStart(getPageName());
    }
}
