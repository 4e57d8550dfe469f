// Stand-in for the Umeng push SDK (not available here): only the members the app reaches, and
// deliver(), through which a run hands a message to the registered handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean debug;
    private UHandler handler;
    private int appStarts;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context)
            instance = new PushAgent(context);
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setMessageHandler(UHandler handler) {
        this.handler = handler;
    }

    /**
     * Registers the device: its token is made once and kept in the app's storage.
     */
    public void enable(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).commit();
        }
        callback.onRegistered(token);
    }

    public void onAppStart() {
        appStarts++;
    }

    public int getAppStarts() {
        return appStarts;
    }

    public void deliver(UMessage message) {
        if (handler != null)
            handler.handleMessage(context, message);
    }
}
