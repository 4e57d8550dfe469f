/*
 * Reads the type of the connected network and streams the content of a URL into a stream the
 * caller supplies.
 */
package mylib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import mylib.app.AndroidApp;

public final class NetworkUtils {

    /**
     * The active network's ConnectivityManager type, or -1 with no connected network.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AndroidApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * Copies what url names into out.
     */
    public static void download(String url, OutputStream out) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // The loop ends at end of stream. Only the input is closed here, so out stays open and
            // remains the caller's to close.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
    }
}
