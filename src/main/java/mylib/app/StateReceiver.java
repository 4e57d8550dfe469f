package mylib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by AndroidApp for media, connectivity and screen broadcasts; a connectivity change
 * reaches the app's listeners as onConnChanged.
 */
final class StateReceiver extends BroadcastReceiver {

    final AndroidApp app;

    StateReceiver(AndroidApp app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            app.dispatchEvent(EventHandler.Events.onConnChanged);
    }
}
