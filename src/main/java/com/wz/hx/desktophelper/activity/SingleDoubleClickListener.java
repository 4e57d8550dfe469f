/*
 * Applies the single- or double-click dialog choice to the selected circle. Position 0 stores
 * go_home and position 1 stores big_circle, in the slot chosen by the single flag; the config is
 * saved and the row label refreshed only when the value changes.
 */
package com.wz.hx.desktophelper.activity;

import android.content.DialogInterface;

import com.wz.hx.desktophelper.utils.CircleConfig.SingleDoubleClickAction;
import com.wz.hx.desktophelper.utils.CircleViewHolder;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

final class SingleDoubleClickListener implements DialogInterface.OnClickListener
{
    final CircleActionEditor owner;
    final boolean            single;

    SingleDoubleClickListener(CircleActionEditor owner, boolean single)
    {
        this.owner = owner;
        this.single = single;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Slot 0 is single click and slot 1 is double click, matching clickItems' order in
        // CircleActionEditor.
        final int i = this.single ? 0 : 1;
        final CircleViewHolder cvh = ZhiweiCircleObject.getInstance().getCircleHolders()[owner.selectedIndex];
        dialog.dismiss();
        // Reaches the go_home write only when which is 0 and the slot is not already go_home;
        // otherwise position 1 is checked the same way against big_circle, and any other case
        // returns unchanged.
        if (which != 0 || cvh.config.singleDoubleClickActions[i] == SingleDoubleClickAction.go_home)
        {
            if (which != 1 || cvh.config.singleDoubleClickActions[i] == SingleDoubleClickAction.big_circle)
            {
                return;
            }
            cvh.config.singleDoubleClickActions[i] = SingleDoubleClickAction.big_circle;
            cvh.config.save();
            owner.refreshItemLabel(owner.clickItems[i]);
            return;
        }
        cvh.config.singleDoubleClickActions[i] = SingleDoubleClickAction.go_home;
        cvh.config.save();
        owner.refreshItemLabel(owner.clickItems[i]);
    }
}
