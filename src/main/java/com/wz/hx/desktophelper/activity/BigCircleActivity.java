/*
 * Shows a full-screen panel of circle controls that fades in when created and fades out before it
 * finishes. onCreate builds BigCircleControls over the root view, and onDestroy releases it. Back
 * presses and any touch on the root both go through onBackKey, which starts the fade-out. The
 * fade-out's listener then finishes the activity. The floating circles are hidden while this
 * activity is started and shown again when it stops.
 */
package com.wz.hx.desktophelper.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

import mylib.app.BaseActivity;
import mylib.ui.PageViewContainer;

public class BigCircleActivity extends BaseActivity
{
    private View rootView;
    private BigCircleControls controls;

    @Override
    protected final PageViewContainer getPageContainer()
    {
        return null;
    }

    @Override
    protected final Pair getWindowOptions()
    {
        return new Pair(false, null);
    }

    @Override
    protected final boolean onBackKey()
    {
        // Once the activity is finishing, back presses are swallowed without starting another
        // fade.
        if (!isFinishing())
        {
            Animation animation = rootView.getAnimation();
            // A fade that is still running is left to end, so repeated back presses or touches do
            // not restart it.
            if (animation == null || animation.hasEnded())
            {
                animation = AnimationUtils.loadAnimation(this, R.anim.apps_fade_out);
                animation.setAnimationListener(new FadeOutListener(this));
                rootView.startAnimation(animation);
                // Hidden at the same moment the fade-out starts.
                rootView.setVisibility(View.GONE);
            }
        }
        // Always consumes the back key; FadeOutListener does the finishing when the animation
        // ends.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.big_circle_activity);
        rootView = findViewById(R.id.root);
        rootView.setOnTouchListener(new BigCircleTouchListener(this));
        controls = new BigCircleControls(rootView);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.apps_fade_in);
        controls.rootView.startAnimation(animation);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (controls != null)
        {
            controls.release();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        ZhiweiCircleObject.hideCircles();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ZhiweiCircleObject.showCircles();
    }
}
