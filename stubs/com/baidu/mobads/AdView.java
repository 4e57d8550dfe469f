// Stand-in for the Baidu ad SDK (not available here): a plain banner view that tells its listener
// of a load after it is attached to a window, or of a failure when there is no active network.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    static String appSid;

    final String placeId;
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
        setText("Baidu ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFE0E0E0);
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // As a network answer would, the report comes later, from the main looper.
        post(this::report);
    }

    private void report() {
        if (listener == null)
            return;
        NetworkInfo net = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (net != null && net.isConnected())
            listener.onAdShow(this);
        else
            listener.onAdFailed("no network");
    }
}
