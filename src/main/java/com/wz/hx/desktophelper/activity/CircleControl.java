/*
 * Holds the view of one round button together with its label and icon, found inside it by the
 * shared ids tv and iv.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wz.hx.desktophelper.R;

final class CircleControl
{

    final View view;
    final TextView text;
    final ImageView icon;

    public CircleControl(View view)
    {
        this.view = view;
        text = (TextView)view.findViewById(R.id.tv);
        icon = (ImageView)view.findViewById(R.id.iv);
    }
}
