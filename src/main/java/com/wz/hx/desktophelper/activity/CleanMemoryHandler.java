/*
 * Listens for clean-memory events and keeps the panel's boost animation and cleaning flag in step
 * with MemoryCleaner.
 */
package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.CircleEventHandler;
import com.wz.hx.desktophelper.R;

import com.wz.hx.desktophelper.utils.memory.MemoryCleaner;
import mylib.app.AndroidApp;
import mylib.utils.UiUtils;

class CleanMemoryHandler extends CircleEventHandler
{

    final BigCircleControls controls;

    CleanMemoryHandler(BigCircleControls controls)
    {
        super();
        this.controls = controls;
    }

    @Override
    public void onCleanMemory(int percent)
    {
        // Events that repeat the known state do nothing, so the animation restarts and the toast
        // shows only when cleaning starts or stops.
        if (controls.cleaning != MemoryCleaner.cleaning)
        {
            controls.updateBoostAnimation();
            controls.cleaning = MemoryCleaner.cleaning;
            // Cleaning has just finished. releasedKb >> 10 shows MiB: for example, 5242880 KiB
            // >> 10 gives 5120.
            if (!controls.cleaning)
            {
                UiUtils.showToast(String.format(AndroidApp.instance.getResources().getString(R.string.fmt_mem_clean), MemoryCleaner.releasedKb >> 10));
            }
        }
    }
}
