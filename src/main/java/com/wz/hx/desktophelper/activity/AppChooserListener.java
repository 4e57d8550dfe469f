/*
 * Applies a choice from AppChooser's dialog to the selected circle's config. An app item stores
 * that activity's explicit intent as a URI string in the direction's slot. The trailing "no app"
 * item clears the slot. The config is then saved and the editor row's label is refreshed.
 */
package com.wz.hx.desktophelper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.wz.hx.desktophelper.utils.CircleViewHolder;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

final class AppChooserListener implements DialogInterface.OnClickListener
{
    final AppChooser owner;

    AppChooserListener(AppChooser owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Cancel keeps the current binding.
        if (DialogInterface.BUTTON_NEGATIVE == which)
        {
            return;
        }

        // The holder is read by the editor's selectedIndex at click time, not when the dialog was
        // built.
        CircleViewHolder holder = ZhiweiCircleObject.getInstance().getCircleHolders()[owner.owner.selectedIndex];
        ResolveInfo ri = null;
        // Any position outside apps, in practice the trailing tip item at index apps.size(),
        // clears the binding for this direction.
        if (which < 0 || which >= owner.apps.size())
        {
            holder.config.dirClickIntents[owner.direction.ordinal()] = null;
        }
        else
        {
            ri = (ResolveInfo) owner.apps.get(which);
        }

        if (ri != null)
        {
            Intent intent = new Intent();
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            // The binding is stored as the intent's URI string;
            // CircleActionEditor.refreshItemLabel later parses it back with Intent.parseUri.
            holder.config.dirClickIntents[owner.direction.ordinal()] = intent.toUri(0);
        }
        // Both the clear and the set paths save and then refresh the label, so the row shows the
        // app name or act_none_app.
        holder.config.save();
        owner.owner.refreshItemLabel(owner.owner.directionItems[owner.direction.ordinal()]);
    }
}
