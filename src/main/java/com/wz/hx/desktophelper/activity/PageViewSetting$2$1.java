package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.CircleEventHandler;

class PageViewSetting$2$1 extends CircleEventHandler
{

    final SettingPageHandler handler;

    @Override
    public void onCircleActive()
    {
        handler.page.controller.refresh();
    }

    PageViewSetting$2$1(SettingPageHandler settingpagehandler)
    {
        super();
        handler = settingpagehandler;
    }
}
