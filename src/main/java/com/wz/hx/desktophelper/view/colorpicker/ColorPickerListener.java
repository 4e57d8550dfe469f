/*
 * Callback that ColorPickerView calls with each newly picked colour.
 */
package com.wz.hx.desktophelper.view.colorpicker;

public interface ColorPickerListener {

    void onColorChanged(int color);
}
