/*
 * Drives the nine round buttons of the big circle panel, mapping each one to a system toggle or
 * action and keeping its icon in step with device state. The constructor wires clicks, registers
 * for Bluetooth and Wi-Fi state broadcasts and the clean-memory event, then paints every icon from
 * current state; release undoes both registrations. Each toggle helper only refreshes its icon
 * when change is false, and moves the setting one step before refreshing when change is true.
 * Wi-Fi and Bluetooth clicks only request a change, and their icons follow the state broadcast.
 */
package com.wz.hx.desktophelper.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.R;

import com.wz.hx.desktophelper.utils.memory.MemoryCleaner;
import mylib.app.AndroidApp;
import mylib.app.EventHandler;
import mylib.app.Log2;
import mylib.utils.SystemToggles;
import mylib.utils.UiUtils;

final class BigCircleControls extends BroadcastReceiver
    implements android.view.View.OnClickListener
{

    /**
     * Static, so an open torch camera outlives this panel; a new panel reads it to show the flash
     * button as active.
     */
    private static Camera flashCamera = null;
    private final AudioManager audioManager;
    private final BluetoothAdapter bluetoothAdapter;
    private CircleControl circleControls[];
    /**
     * Kept in a field so release removes the same handler instance that the constructor added.
     */
    private EventHandler cleanHandler;
    final View rootView;
    /**
     * Last cleaning state seen; CleanMemoryHandler compares it with MemoryCleaner.cleaning to
     * react only when cleaning starts or stops.
     */
    boolean cleaning;
    private final WifiManager wifiManager;

    public BigCircleControls(View view)
    {
        cleaning = false;
        cleanHandler = new CleanMemoryHandler(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentfilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Registered on the application context rather than on the view, so it stays registered
        // until release unregisters it.
        AndroidApp.instance.registerReceiver(this, intentfilter);
        audioManager = (AudioManager)AndroidApp.instance.getSystemService("audio");
        rootView = view;
        // Index i holds ctrl(i+1): 0 Bluetooth, 1 Wi-Fi, 2 flash, 3 rotation, 4 center, 5 mobile
        // data, 6 brightness, 7 ringer, 8 memory boost. Every method below relies on this order.
        circleControls = (new CircleControl[] {
            new CircleControl(view.findViewById(R.id.ctrl1)), new CircleControl(view.findViewById(R.id.ctrl2)), new CircleControl(view.findViewById(R.id.ctrl3)), new CircleControl(view.findViewById(R.id.ctrl4)), new CircleControl(view.findViewById(R.id.ctrl5)), new CircleControl(view.findViewById(R.id.ctrl6)), new CircleControl(view.findViewById(R.id.ctrl7)), new CircleControl(view.findViewById(R.id.ctrl8)), new CircleControl(view.findViewById(R.id.ctrl9))
        });
        // The center slot shows the app icon and hides its label.
        circleControls[4].icon.setImageResource(AndroidApp.instance.getAppIconResId());
        circleControls[4].text.setVisibility(View.GONE);
        for (CircleControl control : circleControls)
        {
            control.view.setOnClickListener(this);
        }

        wifiManager = (WifiManager)AndroidApp.instance.getSystemService("wifi");
        // BluetoothManager came with JELLY_BEAN_MR2. The adapter may be null on devices without
        // Bluetooth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            bluetoothAdapter = ((BluetoothManager)AndroidApp.instance.getSystemService("bluetooth")).getAdapter();
        } else
        {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // The flash icon shows whether a torch camera is still held from an earlier panel.
        ImageView imageview = circleControls[2].icon;
        if (flashCamera == null)
        {
            imageview.setBackgroundResource(0);
        } else
        {
            imageview.setBackgroundResource(R.drawable.bg_active);
        }
        updateBluetoothButton();
        updateWifiButton();
        updateRotationButton();
        // Passing false only reads state and paints icons, so opening the panel changes no
        // setting.
        toggleRingerMode(false);
        toggleBrightness(false);
        toggleMobileData(false);
        // Seeded from MemoryCleaner so the first clean event after opening is compared with the
        // real starting state.
        cleaning = MemoryCleaner.cleaning;
        updateBoostAnimation();
        EventHandler.addEventHandler(new Enum[] {
            Constants.CircleEvents.onCleanMemory
        }, cleanHandler);
    }

    // Cycles automatic -> dark -> default -> light -> automatic.
    private void toggleBrightness(boolean change)
    {
        try
        {
            // getInt without a default throws when the setting is missing, and the exception is
            // logged below.
            if (Settings.System.getInt(AndroidApp.instance.getContentResolver(), "screen_brightness_mode") == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
            {
                if (change)
                {
                    Settings.System.putInt(AndroidApp.instance.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    // Manual mode at brightness 0 is the dark step. On the next click, 0 is below
                    // 85, so the value moves to 128.
                    Settings.System.putInt(AndroidApp.instance.getContentResolver(), "screen_brightness", 0);
                    circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_dark);
                } else
                {
                    circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_auto);
                }
            } else
            {
                // Three bands over 0 to 255: below 85 is dark, 85 to 169 is default, and 170 and
                // up is light. For example, 100 falls in the middle band, so a click writes 255
                // and shows the light icon. A failed write throws before the icon line and is
                // logged below.
                int i = Settings.System.getInt(AndroidApp.instance.getContentResolver(), "screen_brightness");
                if (i < 85)
                {
                    if (change)
                    {
                        Settings.System.putInt(AndroidApp.instance.getContentResolver(), "screen_brightness", 128);
                        circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_default);
                    } else
                    {
                        circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_dark);
                    }
                } else
                if (i >= 85 && i < 170)
                {
                    if (change)
                    {
                        Settings.System.putInt(AndroidApp.instance.getContentResolver(), "screen_brightness", 255);
                        circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_light);
                    } else
                    {
                        circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_default);
                    }
                } else
                if (change)
                {
                    // Only the mode goes back to automatic; the stored brightness stays at its
                    // last manual value.
                    Settings.System.putInt(AndroidApp.instance.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_auto);
                } else
                {
                    circleControls[6].icon.setImageResource(R.drawable.ic_screen_brightness_light);
                }
            }
        }
        catch (Exception exception)
        {
            Log2.error(exception);
        }
    }

    private void toggleMobileData(boolean change)
    {
        // 0 clears the background, which is the inactive look.
        int i = 0;
        // With change, the flipped value is sent to SystemToggles and painted directly, without
        // reading the state back.
        boolean enabled = SystemToggles.isMobileDataEnabled();
        if (change)
        {
            enabled = !enabled;
            SystemToggles.setMobileDataEnabled(enabled);
        }
        ImageView imageview = circleControls[5].icon;
        if (enabled)
        {
            i = R.drawable.bg_active;
        }
        imageview.setBackgroundResource(i);
    }

    // Cycles normal -> silent -> vibrate -> normal.
    private void toggleRingerMode(boolean change)
    {
        ImageView imageview = circleControls[7].icon;
        // Any other mode leaves the icon untouched.
        int i = audioManager.getRingerMode();
        if (i == AudioManager.RINGER_MODE_NORMAL)
        {
            if (change)
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                imageview.setImageResource(R.drawable.ic_ringer_silent_nor);
            } else
            {
                imageview.setImageResource(R.drawable.ic_ringer_normal_nor);
            }
        } else
        {
            if (i == AudioManager.RINGER_MODE_SILENT)
            {
                // Silent with no change stops here. With change, it switches to vibrate and falls
                // through to the shared vibrate icon below.
                if (!change)
                {
                    imageview.setImageResource(R.drawable.ic_ringer_silent_nor);
                    return;
                }
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else
            {
                if (i != AudioManager.RINGER_MODE_VIBRATE)
                {
                    return;
                }
                // Vibrate with no change falls through to the vibrate icon.
                if (change)
                {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    imageview.setImageResource(R.drawable.ic_ringer_normal_nor);
                    return;
                }
            }
            // Reached from silent after switching to vibrate, or from vibrate when only
            // refreshing.
            imageview.setImageResource(R.drawable.ic_ringer_vibration_nor);
        }
    }

    private void updateBluetoothButton()
    {
        int i = 0;
        // With no adapter, the button keeps the background from the layout. Any failure while
        // reading the state is dropped and leaves the icon unchanged.
        if (bluetoothAdapter != null)
        {
            try
            {
                ImageView imageview = circleControls[0].icon;
                if (bluetoothAdapter.isEnabled())
                {
                    i = R.drawable.bg_active;
                }
                imageview.setBackgroundResource(i);
            }
            catch (Throwable throwable)
            {
            }
        }
    }

    private void updateRotationButton()
    {
        // The default of 0 makes a missing setting read as rotation off instead of throwing.
        boolean enabled = 1 == Settings.System.getInt(AndroidApp.instance.getContentResolver(), "accelerometer_rotation", 0);
        circleControls[3].icon.setBackgroundResource(enabled ? R.drawable.bg_active : 0);
    }

    private void updateWifiButton()
    {
        // The enabling and disabling states show as inactive.
        boolean enabled = wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
        circleControls[1].icon.setBackgroundResource(enabled ? R.drawable.bg_active : 0);
    }

    @Override
    public final void onClick(View view)
    {
        // One catch covers every branch, so a failing system call is logged and that click
        // otherwise does nothing.
        try
        {
            int i = view.getId();
            if (R.id.ctrl9 == i)
            {
                // A click during a running clean is ignored. The boost animation and the result
                // toast are driven by CleanMemoryHandler on the clean-memory event.
                if (!MemoryCleaner.cleaning)
                {
                    MemoryCleaner.cleanMemory();
                }
            } else
            if (R.id.ctrl6 == i)
            {
                toggleMobileData(true);
            } else
            if (R.id.ctrl7 == i)
            {
                toggleBrightness(true);
            } else
            if (R.id.ctrl8 == i)
            {
                toggleRingerMode(true);
            } else
            if (R.id.ctrl3 == i)
            {
                ImageView imageview = circleControls[2].icon;
                // A held camera means the torch is on, so this click stops the preview, releases
                // the camera and shows the button as off.
                if (flashCamera != null)
                {
                    try
                    {
                        flashCamera.stopPreview();
                        flashCamera.release();
                    }
                    catch (Throwable throwable)
                    {
                    }
                    imageview.setBackgroundResource(0);
                    flashCamera = null;
                } else
                {
                    try
                    {
                        // Open failures are swallowed; flashCamera then stays null and the icon is
                        // left as it was.
                        flashCamera = Camera.open();
                    }
                    catch (Throwable throwable1)
                    {
                    }
                    if (flashCamera != null)
                    {
                        Camera.Parameters parameters = flashCamera.getParameters();
                        // Torch mode lights only while a preview runs. If the camera already
                        // reports torch, it is released instead and the button is shown as off.
                        if (!"torch".equals(parameters.getFlashMode()))
                        {
                            parameters.setFlashMode("torch");
                            flashCamera.setParameters(parameters);
                            flashCamera.startPreview();
                            imageview.setBackgroundResource(R.drawable.bg_active);
                        } else
                        {
                            try
                            {
                                flashCamera.stopPreview();
                                flashCamera.release();
                            }
                            catch (Throwable throwable2)
                            {
                            }
                            flashCamera = null;
                            imageview.setBackgroundResource(0);
                        }
                    }
                }
            } else
            if (R.id.ctrl2 == i)
            {
                // Only enabled and disabled act. The transitional states are ignored until the
                // state settles.
                int j = wifiManager.getWifiState();
                if (j == WifiManager.WIFI_STATE_ENABLED)
                {
                    UiUtils.showToast(R.string.tip_close_wifi);
                    // The icon is not changed here; the WIFI_STATE_CHANGED broadcast updates it
                    // through onReceive.
                    wifiManager.setWifiEnabled(false);
                } else
                if (j == WifiManager.WIFI_STATE_DISABLED)
                {
                    UiUtils.showToast(R.string.tip_open_wifi);
                    wifiManager.setWifiEnabled(true);
                }
            } else
            if (R.id.ctrl1 == i)
            {
                // With no adapter, the click starts the system discoverable request instead of
                // toggling.
                if (bluetoothAdapter == null)
                {
                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                    try
                    {
                        // Required when starting an activity from a non-activity Context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AndroidApp.instance.startActivity(intent);
                    }
                    catch (Throwable throwable3)
                    {
                        Log2.error(throwable3);
                    }
                } else
                if (bluetoothAdapter.isEnabled())
                {
                    UiUtils.showToast(R.string.tip_close_bt);
                    // As with Wi-Fi, the icon follows the STATE_CHANGED broadcast rather than this
                    // call.
                    bluetoothAdapter.disable();
                } else
                {
                    UiUtils.showToast(R.string.tip_open_bt);
                    bluetoothAdapter.enable();
                }
            } else
            if (R.id.ctrl4 == i)
            {
                // Reading without a default throws when the setting is missing; that lands in the
                // outer catch and nothing is written.
                if (Settings.System.getInt(AndroidApp.instance.getContentResolver(), "accelerometer_rotation") == 0)
                {
                    Settings.System.putInt(AndroidApp.instance.getContentResolver(), "accelerometer_rotation", 1);
                } else
                {
                    Settings.System.putInt(AndroidApp.instance.getContentResolver(), "accelerometer_rotation", 0);
                }
                // Refreshes from the stored value instead of assuming the write took effect.
                updateRotationButton();
            }
        }
        catch (Throwable throwable4)
        {
            Log2.error(throwable4);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Only the two actions registered in the constructor are handled; any other action is
        // ignored.
        if (intent == null)
        {
            return;
        }
        String action = intent.getAction();
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action))
        {
            updateBluetoothButton();
        } else
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action))
        {
            updateWifiButton();
        }
    }

    final void release()
    {
        // Call once per instance: a second unregisterReceiver for the same receiver throws
        // IllegalArgumentException.
        AndroidApp.instance.unregisterReceiver(this);
        EventHandler.removeEventHandler(new Enum[] {
            Constants.CircleEvents.onCleanMemory
        }, cleanHandler);
    }

    final void updateBoostAnimation()
    {
        ImageView imageview = circleControls[8].icon;
        // Reads MemoryCleaner.cleaning directly rather than the cleaning field, so the icon shows
        // the live state whatever order callers update the field in.
        if (MemoryCleaner.cleaning)
        {
            Animation animation = AnimationUtils.loadAnimation(AndroidApp.instance, R.anim.anim_boost);
            animation.setRepeatMode(Animation.INFINITE);
            // REVERSE replaces the previous setRepeatMode value.
            animation.setRepeatMode(Animation.REVERSE);
            // Starting an animation replaces any animation already set on the icon.
            imageview.startAnimation(animation);
            return;
        } else
        {
            imageview.clearAnimation();
            return;
        }
    }
}
