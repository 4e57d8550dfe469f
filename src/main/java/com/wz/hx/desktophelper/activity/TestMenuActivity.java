/*
 * Adds a debug options menu that drives SystemToggles and writes a sample circle image to a file.
 * The menu appears only at a debug level of 10 or more. Item ids link the items built in
 * onPrepareOptionsMenu to the branches in onOptionsItemSelected.
 */
package com.wz.hx.desktophelper.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.view.ZhiweiCircleView;

import java.io.File;
import java.io.FileOutputStream;

import mylib.app.AndroidApp;
import mylib.app.Log2;
import mylib.utils.SystemToggles;

public class TestMenuActivity extends CircleBaseActivity
{

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // These ids match the ones given to menu.add in onPrepareOptionsMenu.
        int i = menuitem.getItemId();
        if (40 == i)
        {
            SystemToggles.toggleRotation();
        } else
        if (30 == i)
        {
            SystemToggles.toggleWifi();
        } else
        if (60 == i)
        {
            SystemToggles.toggleFlash();
        } else
        if (20 == i)
        {
            SystemToggles.toggleBluetooth();
        } else
        if (10 == i)
        {
            // Renders a sample circle to a PNG file.
            try
            {
                ZhiweiCircleView zhiweicircleview = new ZhiweiCircleView(this, new CircleConfig(0, null));
                zhiweicircleview.setLayoutParams(new ViewGroup.LayoutParams(512, 512));
                zhiweicircleview.setRingColors(new int[] {
                    0xffff0000, 0xff00ff00, 0xff0000ff
                }, 255);
                // 512 by 512 pixels in ARGB_8888 takes 4 bytes per pixel, so 512 * 512 * 4 =
                // 1048576 bytes.
                Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                // Draws the view straight into the bitmap without attaching it to a window.
                zhiweicircleview.draw(new Canvas(bitmap));
                File file = new File("/sdcard/icon.png");
                if (!file.exists())
                {
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so each run overwrites the previous
                // image.
                FileOutputStream fileoutputstream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
                fileoutputstream.close();
                bitmap.recycle();
            }
            catch (Exception exception)
            {
                Log2.error(exception);
            }
        }
        // Every item, whether or not a branch matched it, is reported as handled.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is built only once getDebugLevel() reaches 10. Returning false otherwise
        // keeps it from being shown.
        if (AndroidApp.instance.getDebugLevel() >= 10)
        {
            // Cleared first because this runs before each display of the menu, and adding the
            // items again would duplicate them.
            menu.clear();
            menu.add(0, 10, 0, "icon");
            menu.add(0, 20, 0, "bt");
            menu.add(0, 30, 0, "wifi");
            menu.add(0, 40, 0, "rotate");
            menu.add(0, 50, 0, "boost");
            menu.add(0, 60, 0, "flash");
            return true;
        }
        return false;
    }
}
