/*
 * Editor row for the single- or double-click action; single selects slot 0 or 1 in the config.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;

final class SingleDoubleItem extends ActionItem
{
    final boolean single;

    SingleDoubleItem(View v, boolean isSingle)
    {
        super(v, null);
        this.single = isSingle;
    }
}
