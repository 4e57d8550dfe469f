/*
 * A PageViewContainer that has its CircleBaseActivity refresh the back button after every push and
 * pop.
 */
package com.wz.hx.desktophelper.activity;

import android.content.Context;

import mylib.ui.PageView;
import mylib.ui.PageViewContainer;

final class CirclePageContainer extends PageViewContainer
{

    final CircleBaseActivity activity;

    CirclePageContainer(CircleBaseActivity circlebaseactivity, Context context)
    {
        super(context);
        activity = circlebaseactivity;
    }

    @Override
    public final PageView popPage()
    {
        PageView pageview = super.popPage();
        // Runs after the pop, so getPageCount already reflects the new depth.
        activity.updateLeftButton();
        return pageview;
    }

    @Override
    public final void pushPage(PageView pageview)
    {
        super.pushPage(pageview);
        activity.updateLeftButton();
    }
}
