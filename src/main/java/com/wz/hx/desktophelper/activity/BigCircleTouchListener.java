/*
 * Turns any touch on the panel's root into the same fade-out dismissal as the back key.
 */
package com.wz.hx.desktophelper.activity;

import android.view.MotionEvent;
import android.view.View;

final class BigCircleTouchListener
    implements android.view.View.OnTouchListener
{

    final BigCircleActivity activity;

    BigCircleTouchListener(BigCircleActivity bigcircleactivity)
    {
        activity = bigcircleactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.onBackKey();
        // Returning true consumes the gesture, so its later move and up events also land here.
        return true;
    }
}
