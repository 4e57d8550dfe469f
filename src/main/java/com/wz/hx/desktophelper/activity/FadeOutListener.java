/*
 * Finishes the big circle activity once its fade-out animation ends.
 */
package com.wz.hx.desktophelper.activity;

import android.view.animation.Animation;

import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

final class FadeOutListener
    implements android.view.animation.Animation.AnimationListener
{

    final BigCircleActivity activity;

    FadeOutListener(BigCircleActivity bigcircleactivity)
    {
        activity = bigcircleactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Brings the circles back as soon as the fade ends, ahead of the onStop call that also
        // shows them.
        ZhiweiCircleObject.showCircles();
        activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
