package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.CircleEventHandler;

class PageViewSetting$2$1 extends CircleEventHandler
{

    final SettingShowTask handler;

    @Override
    public void onCircleActive()
    {
        handler.page.controller.updateCantFindVisibility();
    }

    PageViewSetting$2$1(SettingShowTask settingpagehandler)
    {
        super();
        handler = settingpagehandler;
    }
}
