/*
 * Dialog button handler that closes the dialog and opens the system settings screen with the
 * android.settings.SETTINGS action.
 */
package com.wz.hx.desktophelper.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class SettingsOpenListener implements DialogInterface.OnClickListener
{
    final SettingsPage page;

    SettingsOpenListener(SettingsPage page)
    {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        try
        {
            Intent intent = new Intent("android.settings.SETTINGS");
            // A failure to start settings is swallowed, so the button then only closes the dialog.
            page.context.startActivity(intent);
        }
        catch (Exception localException)
        {
        }
    }
}
