/*
 * Applies the long-press dialog choice to the selected circle. Position 0 means move and 1 means
 * hide; the config is saved and the label refreshed only when the choice differs from the stored
 * value.
 */
package com.wz.hx.desktophelper.activity;

import android.content.DialogInterface;

import com.wz.hx.desktophelper.utils.CircleConfig.LongPressAction;
import com.wz.hx.desktophelper.utils.CircleViewHolder;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

final class LongPressListener implements DialogInterface.OnClickListener
{
    final CircleActionEditor owner;

    LongPressListener(CircleActionEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        CircleViewHolder cvh = ZhiweiCircleObject.getInstance().getCircleHolders()[owner.selectedIndex];
        dialog.dismiss();
        // Falls through to the move branch only when which is 0 and the action is not already
        // move. Otherwise the hide branch is tried under the same rule, and any other position
        // returns without changes.
        if (which != 0 || cvh.config.longPressAction == LongPressAction.move)
        {
            if (which != 1 || cvh.config.longPressAction == LongPressAction.hide)
            {
                return;
            }
            cvh.config.longPressAction = LongPressAction.hide;
            cvh.config.save();
            owner.refreshItemLabel(owner.longPressItem);
            return;
        }
        cvh.config.longPressAction = LongPressAction.move;
        cvh.config.save();
        owner.refreshItemLabel(owner.longPressItem);
    }
}
