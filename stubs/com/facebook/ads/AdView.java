// Stand-in for the Facebook ad SDK (not available here): a plain banner view; loadAd tells the
// listener of a load, or of a failure when there is no active network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    final String placementId;
    final AdSize size;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
        setText("Facebook ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3B5998);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null)
            return;
        NetworkInfo net = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (net != null && net.isConnected())
            listener.onAdLoaded(this);
        else
            listener.onError(this, "no network");
    }

    public void destroy() {
        listener = null;
    }
}
