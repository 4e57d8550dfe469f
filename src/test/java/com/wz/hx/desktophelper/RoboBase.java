/*
 * Gives each test the running TheApp plus helpers to read and write private fields by reflection,
 * to run or advance the paused main looper, to reach the first circle and to send one touch event
 * at a time.
 */
package com.wz.hx.desktophelper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;
import com.wz.hx.desktophelper.ad.AdStatManager;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.utils.memory.MemoryCleaner;
import com.wz.hx.desktophelper.view.ZhiweiCircleView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import lib.umeng.PushHelper;
import lib.umeng.UpdateManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mylib.app.EventHandler;
import mylib.utils.AppState;

/**
 * Each test gets a fresh TheApp from Robolectric, which runs the app's own start; the app's
 * process-wide singletons are cleared after each test so that the next start makes them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboBase {

    /**
     * Captured when the class loads, so resetStatics can put back any screen size a test wrote
     * into AppState.
     */
    private static final int WIDTH = AppState.screenWidth, HEIGHT = AppState.screenHeight;

    protected final TheApp app = (TheApp) RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() throws Exception {
        // Nulling each instance field, the current ad and the handler map, and emptying the
        // analytics records and update URL property, keeps one test's data from reaching the next.
        for (Class<?> c : new Class<?>[] { ZhiweiCircleObject.class, UpdateManager.class, PushHelper.class, AdStatManager.class })
            setStatic(c, "instance", null);
        setStatic(AdStatManager.class, "currentAd", null);
        ((Map) getStatic(EventHandler.class, "handlers")).clear();
        MemoryCleaner.cleaning = false;
        AppState.startedCount = 0;
        AppState.screenWidth = WIDTH;
        AppState.screenHeight = HEIGHT;
        MobclickAgent.sent.clear();
        Tracker.hits.clear();
        System.clearProperty("umeng.update.url");
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    protected static Object getField(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long ms) {
        // Moves the main looper clock forward by ms and runs each task that falls due, whereas
        // idle only runs what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ZhiweiCircleView circle() {
        // Null while the circles are hidden; throws NullPointerException when there are no holders
        // at all.
        return ZhiweiCircleObject.getInstance().getCircleHolders()[0].view;
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, so each call is a lone event; timed sequences such as
        // the fling build their own.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
