/*
 * Base screen for pages stacked in a CirclePageContainer under a shared title bar. onCreate
 * inflates the layout, adds the container to the root view and binds the title text and both title
 * buttons, so subclasses push pages only after calling super.onCreate. The container is started,
 * stopped and destroyed along with the activity, and activity results are forwarded to it. Pages
 * call clearTitle and resetRightButton when shown. The container calls updateLeftButton after each
 * push or pop, so the back arrow follows the stack depth.
 */
package com.wz.hx.desktophelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wz.hx.desktophelper.R;

import mylib.app.AndroidApp;
import mylib.app.BaseActivity;
import mylib.ui.PageViewContainer;

public class CircleBaseActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    protected TextView titleText;
    private ImageView rightButton;
    protected View titleBar;
    protected PageViewContainer pageContainer;
    protected ImageView leftButton;

    @Override
    protected final PageViewContainer getPageContainer()
    {
        return pageContainer;
    }

    @Override
    protected final boolean onBackKey()
    {
        // True only when the container had a page to go back to. It is false otherwise, including
        // before onCreate has built the container.
        return pageContainer != null && pageContainer.goBack();
    }

    public final void clearTitle()
    {
        if (titleText != null)
        {
            titleText.setText(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pages are only notified; the request code, result code and data are not passed on.
        if (pageContainer != null)
        {
            pageContainer.notifyActivityResult();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (leftButton == view)
        {
            // Goes through CirclePageContainer.popPage, which also refreshes this button's
            // visibility.
            pageContainer.popPage();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.setting_activity);
        titleBar = findViewById(R.id.title_content);
        // The activity serves as both the owner and the Context of the container.
        pageContainer = new CirclePageContainer(this, this);
        ((ViewGroup)findViewById(R.id.root)).addView(pageContainer);
        ViewGroup viewgroup = (ViewGroup)findViewById(R.id.title_content);
        titleText = (TextView)viewgroup.findViewById(R.id.tv_title);
        leftButton = (ImageView)viewgroup.findViewById(R.id.iv_title_left);
        rightButton = (ImageView)viewgroup.findViewById(R.id.iv_title_right);
        // Only the left button gets a listener here; the right button is set per page.
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // dismissProgress runs before the page container is destroyed.
        dismissProgress();
        if (pageContainer != null)
        {
            pageContainer.destroy();
        }
    }

    @Override
    protected void onPause()
    {
        // Paired with trackPageStart in onResume.
        super.onPause();
        AndroidApp.instance.getAnalytics().trackPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AndroidApp.instance.getAnalytics().trackPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (pageContainer != null)
        {
            pageContainer.start();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (pageContainer != null)
        {
            pageContainer.stop();
        }
    }

    /**
     * Called whenever a page is shown, so each page starts with a blank, click-less right button.
     * INVISIBLE keeps its layout space.
     */
    public final void resetRightButton()
    {
        rightButton.setImageResource(0);
        rightButton.setOnClickListener(null);
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTitle(int resId)
    {
        if (titleText != null)
        {
            titleText.setText(resId);
        }
    }

    // The back button is only shown while more than one page is stacked.
    public final void updateLeftButton()
    {
        if (pageContainer != null && leftButton != null)
        {
            // INVISIBLE keeps the title layout stable when the button hides.
            leftButton.setVisibility(pageContainer.getPageCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
