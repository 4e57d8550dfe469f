package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.CircleEventHandler;
import com.wz.hx.desktophelper.R;

import com.wz.hx.desktophelper.utils.memory.MemoryCleaner;
import mylib.app.AndroidApp;
import mylib.utils.UiUtils;

class BigCicleObject$1 extends CircleEventHandler
{

    final BigCircleControls controls;

    BigCicleObject$1(BigCircleControls bigcirclecontrols)
    {
        super();
        controls = bigcirclecontrols;
    }

    @Override
    public void onCleanMemory(int i)
    {
        // Only a change in the cleaning flag matters, so repeated events with the same state do
        // nothing.
        if (controls.stopping != MemoryCleaner.cleaning)
        {
            controls.updateBoostAnimation();
            controls.stopping = MemoryCleaner.cleaning;
            // Cleaning has just finished. releasedBytes sums kilobytes, so >> 10 shows MiB: for
            // example, 5242880 KiB >> 10 gives 5120.
            if (!controls.stopping)
            {
                UiUtils.showToast(String.format(AndroidApp.instance.getResources().getString(R.string.fmt_mem_clean), new Object[] {
                    Long.valueOf(MemoryCleaner.releasedBytes >> 10)
                }));
            }
        }
    }
}
