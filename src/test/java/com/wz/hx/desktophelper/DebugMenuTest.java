/*
 * Opens the settings screen and drives its debug menu items by id, checking that no options menu
 * appears at debug level 0 and that each item has its effect: a sample icon file, flipped
 * Bluetooth and Wi-Fi, auto-rotation on, and the torch toggled.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.wz.hx.desktophelper.activity.SettingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import mylib.utils.SystemToggles;

public class DebugMenuTest extends RoboBase {

    @Test
    public void menuIsHiddenInReleaseAndItsItemsRenderAndToggle() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse("debug_level 0 shows no menu", a.onPrepareOptionsMenu(new RoboMenu(a)));

        // The sample circle goes to the fixed path /sdcard/icon.png.
        File sdcard = new File("/sdcard");
        // made records whether the test created /sdcard, so the finally block removes the
        // directory only then but always deletes the icon.
        boolean made = !sdcard.exists() && sdcard.mkdir();
        File icon = new File(sdcard, "icon.png");
        try {
            assertTrue(a.onOptionsItemSelected(new RoboMenuItem(10)));
            byte[] magic = new byte[4];
            try (InputStream in = new FileInputStream(icon)) {
                assertEquals(4, in.read(magic));
            }
            // The first four bytes must match the PNG file signature, which shows item 10 wrote a
            // PNG image.
            assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, magic);
        } finally {
            icon.delete();
            if (made)
                sdcard.delete();
        }

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Items 20 and 30 are checked against the state read just before, so they pass whether the
        // radio starts on or off.
        boolean btOn = bt.isEnabled();
        a.onOptionsItemSelected(new RoboMenuItem(20));
        assertEquals(!btOn, bt.isEnabled());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        a.onOptionsItemSelected(new RoboMenuItem(30));
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        a.onOptionsItemSelected(new RoboMenuItem(40));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        a.onOptionsItemSelected(new RoboMenuItem(60));
        // Item 60 keeps the opened camera in the static flashCamera while the torch is on, and a
        // second press clears it.
        assertNotNull("the torch holds the camera", getStatic(SystemToggles.class, "flashCamera"));
        a.onOptionsItemSelected(new RoboMenuItem(60));
        assertNull(getStatic(SystemToggles.class, "flashCamera"));
    }
}
