/*
 * Opens the settings screen with SettingPage as its first page, then asks for an update check and
 * reports the app start to PushHelper.
 */
package com.wz.hx.desktophelper.activity;

import android.os.Bundle;
import android.util.Pair;

import lib.umeng.PushHelper;
import lib.umeng.UpdateManager;

public class SettingActivity extends TestMenuActivity
{

    @Override
    protected final Pair getWindowOptions()
    {
        return new Pair(true, true);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // pageContainer exists only after super.onCreate, so this push must follow that call.
        pageContainer.pushPage(new SettingPage(pageContainer));
        UpdateManager.getInstance().checkUpdate(this);
        PushHelper.getInstance().notifyAppStart();
    }
}
