// Stand-in for the Umeng update SDK (not available here): only the members the app reaches.
// The update service is a description at the URL that the system property umeng.update.url
// names on this machine (a file: URL, or http://127.0.0.1/...), in properties form: versionCode,
// version, path, updateLog, md5.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class UmengUpdateAgent {

    public static final int STATUS_YES = 0, STATUS_NO = 1, STATUS_NONE_WIFI = 2, STATUS_TIMEOUT = 3;

    static boolean checkConfig, deltaUpdate, onlyWifi, autoPopup;

    static UmengUpdateListener listener;

    public static void setUpdateCheckConfig(boolean check) {
        checkConfig = check;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Reads the description and answers the listener: a higher versionCode than the installed
     * app's is offered.
     */
    public static void update(Context context) {
        if (listener == null)
            return;
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (onlyWifi && (net == null || !net.isConnected() || net.getType() != ConnectivityManager.TYPE_WIFI)) {
            listener.onUpdateReturned(STATUS_NONE_WIFI, null);
            return;
        }
        String url = System.getProperty("umeng.update.url");
        Properties p = new Properties();
        try (InputStream in = new URL(url).openStream()) {
            p.load(in);
        } catch (Exception e) {
            listener.onUpdateReturned(STATUS_TIMEOUT, null);
            return;
        }
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            installed = Integer.MAX_VALUE;
        }
        if (Integer.parseInt(p.getProperty("versionCode", "0").trim()) > installed)
            listener.onUpdateReturned(STATUS_YES, new UpdateResponse(p.getProperty("path"), p.getProperty("updateLog"),
                    p.getProperty("version"), p.getProperty("md5")));
        else
            listener.onUpdateReturned(STATUS_NO, null);
    }
}
