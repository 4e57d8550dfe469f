package mylib.utils;

import android.os.Build;

public final class DeviceUtils {

    /**
     * Whether the device maker is vendor, case ignored.
     */
    public static boolean isVendor(String vendor) {
        return vendor.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
