/*
 * Service that tries to keep running. It returns START_STICKY, and it starts itself again from
 * onDestroy. On each start command it may show the circles again. It also enters or leaves the
 * foreground according to the key_circle_in_mem preference.
 */
package com.wz.hx.desktophelper;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

import mylib.app.Log2;
import mylib.utils.Preferences;

public class KeepAliveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onDestroy() {

        Log2.info("Desotry");

        // restart itself to stay alive
        Intent it = new Intent();
        it.setClass(this, KeepAliveService.class);
        // Sends a new start request while this instance is being torn down.
        startService(it);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // The intent can be null when the system restarts a sticky service, so check it before
        // reading extras.
        if(null != intent){
            boolean isRestore = intent.getBooleanExtra("restore", false);
            if(isRestore){
                ZhiweiCircleObject.showCircles();
            }
        }

        // When set, the service runs in the foreground with an ongoing notification that cannot be
        // cleared. Otherwise stopForeground(true) removes that notification.
        if(Preferences.getInstance().getBoolean("key_circle_in_mem")){
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            // startForeground needs a nonzero notification id.
            startForeground(12345, notification);
        }else{
            stopForeground(true);
        }

        return START_STICKY;
    }
}
