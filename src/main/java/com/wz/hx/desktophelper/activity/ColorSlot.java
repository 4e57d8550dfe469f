/*
 * Pairs one color swatch row with the shared color picker and the row's color_view preview, which
 * SettingsPage updates when the color changes.
 */
package com.wz.hx.desktophelper.activity;

import android.view.View;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.view.colorpicker.ColorPickerView;

final class ColorSlot
{
    final View            slotView;
    final ColorPickerView picker;
    final View            colorView;

    ColorSlot(View slot, ColorPickerView picker)
    {
        this.slotView = slot;
        this.picker = picker;
        this.colorView = slotView.findViewById(R.id.color_view);
    }
}
