/*
 * Robolectric tests of what the app does once started, using app and the idle() and circle()
 * helpers of RoboBase. The first checks the start: KeepAliveService is started, a connectivity
 * receiver is registered, my_version is stored and the circle sits in a phone-type window at its
 * saved place. Others check that the first draw fires onCircleActive, that broadcasts hide and
 * show the circle, that rotation rescales its place, and that KeepAliveService holds the
 * foreground only while key_circle_in_mem is true and starts itself again when destroyed.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.view.ZhiweiCircleView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import mylib.app.EventHandler;
import mylib.utils.FileUtils;
import mylib.utils.Preferences;

public class StartTest extends RoboBase {

    @Test
    public void startShowsTheCircleAtItsSavedPlaceAndStartsTheService() {
        idle();
        // getNextStartedService takes the earliest started intent off the queue, so
        // KeepAliveService has to be the first service the start launches.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), service.getComponent().getClassName());
        // A receiver for CONNECTIVITY_ACTION must be registered at run time; UpdateTest starts its
        // update checks with that broadcast.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // The default -1 tells a missing key apart from a stored version; the start must have
        // written 1.
        assertEquals(1, Preferences.getInstance().getInt("my_version", -1));

        ZhiweiCircleView v = circle();
        assertTrue(v.isAttachedToWindow());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, lp.type);
        // The expected place is read back from the object saved under circle_config1, so the
        // window must take its place from that saved config.
        CircleConfig saved = (CircleConfig) FileUtils.readObject("circle_config1", CircleConfig.class);
        assertEquals(saved.offsetX, lp.x);
        assertEquals(saved.size, lp.y);
    }

    public static class ActiveCounter extends CircleEventHandler {
        int count;

        @Override
        public void onCircleActive() {
            count++;
        }
    }

    @Test
    public void firstDrawStoresTheActiveTimeAndFiresOnCircleActiveOnce() {
        // 0 is the value before any draw, so the first draw below is the circle's first.
        assertEquals(0L, Constants.lastActiveTime);
        ActiveCounter counter = new ActiveCounter();
        EventHandler.addEventHandler(new Enum[] { Constants.CircleEvents.onCircleActive }, counter);
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        circle().draw(canvas);
        // A second draw must not fire again, so the count stays at 1.
        circle().draw(canvas);
        assertEquals(1, counter.count);
        // The time kept in the static field and the one saved under last_active_time must be equal
        // and set.
        assertEquals(Constants.lastActiveTime, Preferences.getInstance().getLong(Constants.MySPKey.last_active_time.name()));
        assertTrue(Constants.lastActiveTime > 0);
    }

    @Test
    public void broadcastsHideAndShowTheCircles() {
        Intent hide = new Intent(ZhiweiCircleObject.actionShowCircle).putExtra("ZhiweiCircleObject", false);
        app.sendBroadcast(hide);
        idle();
        // With the extra false the circle view is gone and circle() gives null; true brings back
        // an attached view.
        assertNull(circle());
        app.sendBroadcast(new Intent(ZhiweiCircleObject.actionShowCircle).putExtra("ZhiweiCircleObject", true));
        idle();
        assertTrue(circle().isAttachedToWindow());
    }

    @Test
    public void rotationRescalesTheCircleToTheNewScreen() {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) circle().getLayoutParams();
        // Place the circle at 80,100 on the 320x470 portrait screen.
        lp.x = 80;
        lp.y = 100;
        // The phone passes one Configuration object, updated in place before each call.
        Configuration phone = new Configuration(app.getResources().getConfiguration());
        // setQualifiers switches the resources to landscape; setTo copies that configuration into
        // the same object, which goes to the Application's onConfigurationChanged.
        RuntimeEnvironment.setQualifiers("+land");
        phone.setTo(app.getResources().getConfiguration());
        app.onConfigurationChanged(phone);
        // 320x470 turns into 470x320: x keeps its share of the width, y of the height.
        assertEquals((int) (470 * (80f / 320)), lp.x);
        // Worked: x = (int)(470 * 0.25) = 117 and y = (int)(320 * 100 / 470) = (int)68.09 = 68.
        assertEquals((int) (320 * (100f / 470)), lp.y);
        int x = lp.x, y = lp.y;
        RuntimeEnvironment.setQualifiers("+port");
        phone.setTo(app.getResources().getConfiguration());
        app.onConfigurationChanged(phone);
        // Truncation does not undo itself on the way back: x = (int)(320 * 117 / 470) = 79 and y =
        // (int)(470 * 68 / 320) = 99, so the expected values come from the landscape ones, not
        // from 80 and 100.
        assertEquals((int) (320 * ((float) x / 470)), lp.x);
        assertEquals((int) (470 * ((float) y / 320)), lp.y);
    }

    @Test
    public void keepAliveServiceRunsInTheForegroundWhileKeptAndRestartsItself() {
        Preferences.getInstance().putBoolean("key_circle_in_mem", true);
        // create then startCommand(flags 0, startId 1) runs the start path with key_circle_in_mem
        // true, which must post a foreground notification.
        ServiceController<KeepAliveService> controller = Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1);
        KeepAliveService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Preferences.getInstance().putBoolean("key_circle_in_mem", false);
        // A second start command rereads the flag; now false, the service must leave the
        // foreground.
        controller.startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());

        while (shadowOf(app).getNextStartedService() != null) ;
        controller.destroy();
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // BroadcastReceiver here is this package's class, since android.content.BroadcastReceiver
        // is not imported; setPackage limits the query to receivers this app declares for
        // BOOT_COMPLETED.
        List<ResolveInfo> boot = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0);
        assertEquals(BroadcastReceiver.class.getName(), boot.get(0).activityInfo.name);
    }
}
