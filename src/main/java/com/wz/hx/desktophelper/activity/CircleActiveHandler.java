/*
 * Handles the circle becoming active by asking the settings task's page controller to refresh its
 * can't-find visibility.
 */
package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.CircleEventHandler;

class CircleActiveHandler extends CircleEventHandler
{

    final SettingShowTask task;

    @Override
    public void onCircleActive()
    {
        task.page.controller.updateCantFindVisibility();
    }

    CircleActiveHandler(SettingShowTask task)
    {
        super();
        this.task = task;
    }
}
