/*
 * Drives the first floating circle with synthetic touches and checks each gesture: taps run the
 * click actions, a released inner drag launches the app bound to that direction, a held one steps
 * volume or brightness, a long press moves or hides the circle, and a fling glides it to the edge
 * and back. Timed callbacks fire because advance moves the paused main looper, and final positions
 * are read back from the saved circle_config1 file.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.wz.hx.desktophelper.activity.BigCircleActivity;
import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.utils.FlingScroller;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.view.ZhiweiCircleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CircleGestureTest extends RoboBase {

    @Test
    public void tapRunsSingleClickActionAndDoubleTapTheOther() {
        ZhiweiCircleView v = circle();
        // A down and up at (25, 25) with no wait is a tap; its single-click action stays pending
        // until 300 ms of looper time pass, and then BigCircleActivity is started.
        touch(v, MotionEvent.ACTION_DOWN, 25, 25);
        touch(v, MotionEvent.ACTION_UP, 25, 25);
        advance(300);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BigCircleActivity.class.getName(), started.getComponent().getClassName());

        // The second tap lands 100 ms after the first, inside that wait, so the double-click
        // action runs on the second up and starts a home-category intent with no further advance.
        touch(v, MotionEvent.ACTION_DOWN, 25, 25);
        touch(v, MotionEvent.ACTION_UP, 25, 25);
        advance(100);
        touch(v, MotionEvent.ACTION_DOWN, 25, 25);
        touch(v, MotionEvent.ACTION_UP, 25, 25);
        started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        advance(400);
        assertNull("the double tap drops the pending single click", shadowOf(app).getNextStartedActivity());
    }

    /**
     * Down, wait past half the long-press timeout, then drag by (dx, dy). The view reads the
     * wall clock for that wait, so the test sleeps too.
     */
    private void innerDrag(ZhiweiCircleView v, int dx, int dy) throws InterruptedException {
        touch(v, MotionEvent.ACTION_DOWN, 25, 25);
        advance(300);
        Thread.sleep(260);
        // The first move starts the inner drag, the second one takes its direction.
        touch(v, MotionEvent.ACTION_MOVE, 25 + dx, 25 + dy);
        touch(v, MotionEvent.ACTION_MOVE, 25 + dx, 25 + dy);
    }

    @Test
    public void swipeLaunchesTheBoundAppOrHints() throws Exception {
        ZhiweiCircleView v = circle();
        // A 40-pixel drag to the right with nothing bound to that direction starts nothing and
        // only shows the tip_dir_click toast on release.
        innerDrag(v, 40, 0);
        touch(v, MotionEvent.ACTION_UP, 65, 25);
        assertEquals(app.getString(R.string.tip_dir_click), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Bindings are intent URI strings indexed by DirClickType ordinal, so filling the top slot
        // makes the 40-pixel upward drag launch that component on release.
        CircleConfig config = ZhiweiCircleObject.getInstance().getConfigByView(v);
        Intent bound = new Intent().setClassName("com.example.music", "com.example.music.Main");
        config.dirClickIntents[ZhiweiCircleObject.DirClickType.top.ordinal()] = bound.toUri(0);
        innerDrag(v, 0, -40);
        touch(v, MotionEvent.ACTION_UP, 25, -15);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.music", "com.example.music.Main"), started.getComponent());

        // A diagonal drag resolves to no direction.
        innerDrag(v, 40, 40);
        touch(v, MotionEvent.ACTION_UP, 65, 65);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void holdingStepsVolumeAndBrightnessWithATip() throws Exception {
        // Volume starts at zero so each step of max / 7 can be seen; with a maximum of 15 the
        // level goes to 2 and then 4.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ZhiweiCircleView v = circle();
        // Holding the upward drag steps the music volume instead of waiting for a release: one
        // step by 1000 ms of looper time, the next 500 ms later.
        innerDrag(v, 0, -40);
        advance(1000);
        assertEquals(max / 7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        advance(500);
        assertEquals(2 * (max / 7), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Releasing after a hold starts nothing; the tip view kept on the shared object stays
        // until 2000 ms more have passed.
        touch(v, MotionEvent.ACTION_UP, 25, -15);
        assertNull("a hold is no swipe", shadowOf(app).getNextStartedActivity());
        Object tip = getField(ZhiweiCircleObject.getInstance(), "tipView");
        assertNotNull(tip);
        advance(2000);
        assertNull("the tip hides itself", getField(ZhiweiCircleObject.getInstance(), "tipView"));

        // Brightness starts automatic at 100; one step of the rightward hold raises it by 30 to
        // 130 and leaves the mode manual.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        innerDrag(v, 40, 0);
        advance(1000);
        touch(v, MotionEvent.ACTION_UP, 65, 25);
        assertEquals(130, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void longPressMoveDragsTheCircleAndSavesItsPlace() {
        ZhiweiCircleView v = circle();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(v, MotionEvent.ACTION_DOWN, 25, 25);
        // A 500 ms hold is the long press, so the move from (25, 25) to (55, 45) shifts the
        // window's layout x and y by the same 30 and 20 pixels.
        advance(500);
        touch(v, MotionEvent.ACTION_MOVE, 55, 45);
        touch(v, MotionEvent.ACTION_UP, 55, 45);
        assertEquals(x + 30, lp.x);
        assertEquals(y + 20, lp.y);
        CircleConfig saved = (CircleConfig) mylib.utils.FileUtils.readObject("circle_config1", CircleConfig.class);
        assertEquals(x + 30, saved.offsetX);
        assertEquals(y + 20, saved.size);
    }

    @Test
    public void longPressHideHidesCirclesUntilTheNotificationRestoresThem() throws Exception {
        ZhiweiCircleView v = circle();
        // With the long-press action set to hide, the same 500 ms hold clears the holder's view
        // and takes it out of the window manager.
        ZhiweiCircleObject.getInstance().getConfigByView(v).longPressAction = CircleConfig.LongPressAction.hide;
        touch(v, MotionEvent.ACTION_DOWN, 25, 25);
        advance(500);
        assertNull(ZhiweiCircleObject.getInstance().getCircleHolders()[0].view);
        assertFalse(windowViews().contains(v));

        // Hiding posts a notification under a fixed id whose content intent targets
        // KeepAliveService; running that service with the saved intent and idling brings the
        // circle back and removes the notification.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(37006655);
        Intent restore = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(KeepAliveService.class.getName(), restore.getComponent().getClassName());
        KeepAliveService service = org.robolectric.Robolectric.buildService(KeepAliveService.class, restore).create().get();
        service.onStartCommand(restore, 0, 1);
        idle();
        assertTrue(circle().isAttachedToWindow());
        assertNull("showing the circles clears the notification", shadowOf(nm).getNotification(37006655));
    }

    private java.util.List<android.view.View> windowViews() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void flingFliesBouncesWithinTheScreenAndSavesThePlace() throws Exception {
        ZhiweiCircleView v = circle();
        // Five events 10 ms apart move x by 30 each, from 25 to 145 in 40 ms; all share the down
        // time t, and the up must leave the scroller running.
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 25 + i * 30, 25, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        FlingScroller scroller = (FlingScroller) getField(v, "scroller");
        assertFalse("the fling started", scroller.isFinished());
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        java.util.List<Integer> xs = new java.util.ArrayList<>();
        // Each frame advances 16 ms, draws the view and records lp.x, so xs holds one position per
        // frame; the loop gives up after 500 frames.
        for (int i = 0; i < 500 && !scroller.isFinished(); i++) {
            advance(16);
            v.draw(canvas);
            xs.add(lp.x);
        }
        assertTrue(scroller.isFinished());
        // The edge is half of 320 minus half the circle width; for a 50-pixel circle that is 160 -
        // 25 = 135.
        int edge = (320 >> 1) - (lp.width >> 1);
        int hit = xs.indexOf(edge);
        assertTrue("it reached the right edge", hit >= 0 && java.util.Collections.max(xs) == edge);
        assertTrue("and bounced back", lp.x < edge);
        // The bounce leaves the edge on the next frame and comes back a little more each frame.
        assertTrue(xs.toString(), xs.get(hit + 1) < edge);
        for (int i = hit + 1; i < xs.size(); i++)
            assertTrue(xs.toString(), xs.get(i) <= xs.get(i - 1));
        // The place where the fling came to rest is what gets saved as offsetX.
        CircleConfig saved = (CircleConfig) mylib.utils.FileUtils.readObject("circle_config1", CircleConfig.class);
        assertEquals(lp.x, saved.offsetX);
    }
}
