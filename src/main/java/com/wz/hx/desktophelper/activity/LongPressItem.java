/*
 * Editor row for the long-press action; it has no direction.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;

final class LongPressItem extends ActionItem
{
    LongPressItem(View v)
    {
        super(v, null);
    }
}
