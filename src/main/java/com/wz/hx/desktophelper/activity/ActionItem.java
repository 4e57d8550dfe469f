/*
 * Holds one row of the circle action editor: the row's clickable view, the direction it binds
 * (null for rows that are not directional), and the tv_action label inside that view.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;
import android.widget.TextView;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject.DirClickType;

class ActionItem
{
    final DirClickType direction;
    final View         view;
    final TextView     label;

    ActionItem(View v, DirClickType t)
    {
        this.direction = t;
        this.view = v;
        label = (TextView) view.findViewById(R.id.tv_action);
    }
}
