/*
 * Robolectric tests of BigCircleActivity's panel. Each test opens the activity through setup,
 * clicks a control by id and checks the system state it changed, then checks the icon by resource
 * id read back through shadows. The memory test swaps in an ActivityManager shadow and runs
 * AsyncTasks on the calling thread, so the boost finishes during the idle after the click.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wz.hx.desktophelper.activity.BigCircleActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class BigCircleTest extends RoboBase {

    /**
     * Kept so a test can drive the rest of the lifecycle, pause through destroy, after open.
     */
    private ActivityController<BigCircleActivity> controller;

    private BigCircleActivity open() {
        controller = Robolectric.buildActivity(BigCircleActivity.class).setup();
        return controller.get();
    }

    /**
     * Each control is a container whose ImageView has id R.id.iv; looking it up inside the control
     * keeps that shared id from matching a different control.
     */
    private static ImageView icon(BigCircleActivity a, int ctrl) {
        return (ImageView) a.findViewById(ctrl).findViewById(R.id.iv);
    }

    /**
     * Gives 0 for no background, otherwise the resource the drawable was created from, so a
     * comparison with R.drawable.bg_active tells whether the control shows as active.
     */
    private static int background(ImageView v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * There is no null guard, so the icon must have a drawable.
     */
    private static int image(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * While the panel is open no circle is attached. A touch at 5,5 on the root hides the root at
     * once, but the activity finishes only after 400 ms of fade, and after destroy the circle is
     * attached again.
     */
    @Test
    public void panelHidesTheCirclesAndATouchClosesItWithAFade() {
        BigCircleActivity a = open();
        // Passes when circle() is null or when it has no parent.
        assertNull(circle() == null ? null : circle().getParent());
        touch(a.findViewById(R.id.root), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, a.findViewById(R.id.root).getVisibility());
        advance(400);
        assertTrue(a.isFinishing());
        // The lifecycle runs to destroy, then idle runs the posted work before attachment is
        // checked.
        controller.pause().stop().destroy();
        idle();
        assertTrue(circle().isAttachedToWindow());
    }

    @Test
    public void backClosesThePanelToo() {
        BigCircleActivity a = open();
        // The key is consumed, but finishing waits for the fade, just as with a touch.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse("finishes only when the fade ends", a.isFinishing());
        advance(400);
        assertTrue(a.isFinishing());
    }

    /**
     * Known starting states are set before open so the first icons can be checked: Bluetooth off,
     * Wi-Fi on, auto-rotation off.
     */
    @Test
    public void radioButtonsToggleBluetoothWifiRotationTorchAndData() {
        BluetoothManager bt = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bt.getAdapter()).setEnabled(false);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        BigCircleActivity a = open();
        // ctrl2 shows Wi-Fi as active because it was enabled; ctrl1 shows Bluetooth with no
        // background.
        assertEquals(R.drawable.bg_active, background(icon(a, R.id.ctrl2)));
        assertEquals(0, background(icon(a, R.id.ctrl1)));

        a.findViewById(R.id.ctrl1).performClick();
        assertTrue(bt.getAdapter().isEnabled());
        assertEquals(a.getString(R.string.tip_open_bt), ShadowToast.getTextOfLatestToast());
        // The icon is checked only after the state broadcast is sent and the looper idled, so the
        // update is expected from the broadcast, not from the click.
        a.sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertEquals(R.drawable.bg_active, background(icon(a, R.id.ctrl1)));

        a.findViewById(R.id.ctrl2).performClick();
        assertFalse(wifi.isWifiEnabled());
        // Same pattern for Wi-Fi: the click turns it off, and the icon loses its background after
        // the broadcast.
        a.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();
        assertEquals(0, background(icon(a, R.id.ctrl2)));

        a.findViewById(R.id.ctrl4).performClick();
        // Rotation goes from 0 to 1, as toggleRotation flips it; this icon is checked right after
        // the click, without a broadcast.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.bg_active, background(icon(a, R.id.ctrl4)));

        // ctrl3 is the torch: two clicks turn the icon active and then plain again, leaving the
        // camera released.
        a.findViewById(R.id.ctrl3).performClick();
        assertEquals(R.drawable.bg_active, background(icon(a, R.id.ctrl3)));
        a.findViewById(R.id.ctrl3).performClick();
        assertEquals(0, background(icon(a, R.id.ctrl3)));

        // The starting data state is read rather than set, since isMobileDataEnabled falls back to
        // false on failure. If data starts false, it is true after the click and the icon shows
        // bg_active.
        boolean data = mylib.utils.SystemToggles.isMobileDataEnabled();
        a.findViewById(R.id.ctrl6).performClick();
        assertEquals(!data, mylib.utils.SystemToggles.isMobileDataEnabled());
        assertEquals(data ? 0 : R.drawable.bg_active, background(icon(a, R.id.ctrl6)));
    }

    @Test
    public void brightnessCyclesAutoDarkDefaultLight() throws Exception {
        // Brightness mode 1 is automatic, so the first icon is the auto one.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        BigCircleActivity a = open();
        ImageView v = icon(a, R.id.ctrl7);
        assertEquals(R.drawable.ic_screen_brightness_auto, image(v));
        // Each row gives the mode, brightness and icon expected after one more click: auto, dark
        // at 0, default at 128, light at 255, then auto again with brightness left at 255.
        int[][] steps = { { 0, 0, R.drawable.ic_screen_brightness_dark }, { 0, 128, R.drawable.ic_screen_brightness_default },
                { 0, 255, R.drawable.ic_screen_brightness_light }, { 1, 255, R.drawable.ic_screen_brightness_auto } };
        for (int[] step : steps) {
            a.findViewById(R.id.ctrl7).performClick();
            // Mode 0 is manual, so the three manual steps change only SCREEN_BRIGHTNESS.
            assertEquals(step[0], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
            assertEquals(step[1], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
            assertEquals(step[2], image(v));
        }
    }

    @Test
    public void ringerCyclesNormalSilentVibrate() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal, each click moves normal to silent to vibrate and back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        BigCircleActivity a = open();
        ImageView v = icon(a, R.id.ctrl8);
        assertEquals(R.drawable.ic_ringer_normal_nor, image(v));
        // Each row gives the ringer mode and icon expected after one more click.
        int[][] steps = { { AudioManager.RINGER_MODE_SILENT, R.drawable.ic_ringer_silent_nor },
                { AudioManager.RINGER_MODE_VIBRATE, R.drawable.ic_ringer_vibration_nor }, { AudioManager.RINGER_MODE_NORMAL, R.drawable.ic_ringer_normal_nor } };
        for (int[] step : steps) {
            a.findViewById(R.id.ctrl8).performClick();
            assertEquals(step[0], audio.getRingerMode());
            assertEquals(step[1], image(v));
        }
    }

    /** Robolectric's phone reports no per-process memory: each process here holds dirtyKb dirty. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        /**
         * Static so a test can set it before open; the value is in KiB.
         */
        static int dirtyKb;

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per pid, in the order given, each with dalvikPrivateDirty set to
            // dirtyKb and every other field left at its default.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = dirtyKb;
            }
            return infos;
        }
    }

    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void boostKillsBackgroundProcessesAndTellsTheFreedMegabytes() {
        // A package and a cached-importance process for it give the boost one background process
        // with a label it can read.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // A styled label is a CharSequence, not a String.
        game.applicationInfo.nonLocalizedLabel = new android.text.SpannedString("Game");
        shadowOf(app.getPackageManager()).installPackage(game);
        // Pid 4242, with the package name as both process name and package list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[] { "com.example.game" });
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The new process is added to a copy of the current list, so the processes already listed
        // stay listed.
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = new java.util.ArrayList<>(am.getRunningAppProcesses());
        processes.add(process);
        shadowOf(am).setProcesses(processes);
        // AsyncTasks run on the calling thread, so the boost's background step and its result both
        // finish within click and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 20 * 1024 = 20480 KiB per process; the toast divides by >> 10, giving 20, so the
        // expected text shows that only the added process counts.
        ProcessMemoryShadow.dirtyKb = 20 * 1024;

        BigCircleActivity a = open();
        a.findViewById(R.id.ctrl9).performClick();
        idle();
        // cleaning is back to false, so the boost has finished and CleanMemoryHandler has shown
        // its toast.
        assertFalse(com.wz.hx.desktophelper.utils.memory.MemoryCleaner.cleaning);
        assertEquals(a.getString(R.string.fmt_mem_clean, 20), ShadowToast.getTextOfLatestToast());
        // The boost animation is gone or has ended once cleaning stops.
        assertTrue(icon(a, R.id.ctrl9).getAnimation() == null || icon(a, R.id.ctrl9).getAnimation().hasEnded());

        // A phone that withholds other processes' memory reports 0 for each.
        ProcessMemoryShadow.dirtyKb = 0;
        // A second boost right after the first still runs, because cleaning was reset; 0 KiB gives
        // 0 >> 10 = 0 in the toast.
        a.findViewById(R.id.ctrl9).performClick();
        idle();
        assertFalse(com.wz.hx.desktophelper.utils.memory.MemoryCleaner.cleaning);
        assertEquals(a.getString(R.string.fmt_mem_clean, 0), ShadowToast.getTextOfLatestToast());
    }
}
