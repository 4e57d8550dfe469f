/*
 * Static helpers that read the current state through a system service or Settings and then set the
 * opposite. The torch is the only toggle with state of its own here: the opened camera is held
 * between calls. Mobile data is read and set through TelephonyManager, and any failure is logged
 * and swallowed.
 */
package mylib.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import mylib.app.AndroidApp;
import mylib.app.Log2;

/**
 * Reads and flips system settings: mobile data, auto-rotation, Wi-Fi, torch and Bluetooth.
 */
public final class SystemToggles {

    /**
     * Held while this class keeps the torch on.
     */
    private static Camera flashCamera;

    private static TelephonyManager telephony() {
        return (TelephonyManager) AndroidApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Throwable is caught because the telephony calls are missing below API 26.
     */
    public static boolean isMobileDataEnabled() {
        try {
            return telephony().isDataEnabled();
        } catch (Throwable e) {
            Log2.error(e);
            // Any failure reads as disabled.
            return false;
        }
    }

    public static void setMobileDataEnabled(boolean enabled) {
        try {
            telephony().setDataEnabled(enabled);
        } catch (Throwable e) {
            Log2.error(e);
        }
    }

    public static void toggleRotation() {
        // A missing setting reads as 0, so the first toggle turns auto-rotation on. Only a stored
        // 1 turns it off; any other value becomes 1.
        int rotation = Settings.System.getInt(AndroidApp.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(AndroidApp.instance.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation == 1 ? 0 : 1);
    }

    public static void toggleWifi() {
        WifiManager wifi = (WifiManager) AndroidApp.instance.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(!wifi.isWifiEnabled());
    }

    public static void toggleFlash() {
        try {
            // A held camera means the torch is on, so it is stopped and released, freeing the
            // camera for other users.
            if (flashCamera != null) {
                flashCamera.stopPreview();
                flashCamera.release();
                flashCamera = null;
            } else {
                // Torch mode is set on the parameters and preview is started; the Camera object
                // stays held until the next toggle.
                flashCamera = Camera.open();
                Camera.Parameters parameters = flashCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                flashCamera.setParameters(parameters);
                flashCamera.startPreview();
            }
        } catch (Exception e) {
            Log2.error(e);
            // On failure the reference is dropped, so the next toggle tries to open the camera
            // again.
            flashCamera = null;
        }
    }

    public static void toggleBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter has nothing to toggle.
        if (adapter == null)
            return;
        if (adapter.isEnabled())
            adapter.disable();
        else
            adapter.enable();
    }
}
