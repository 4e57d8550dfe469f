/*
 * Checks how the app reaches outside services: the push device token is stored and kept by
 * PushHelper, app starts and messages reach the push agent, page, activity and circle events land
 * in both the Umeng and Google Analytics records, and the settings page shows an ad banner.
 */
package com.wz.hx.desktophelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.wz.hx.desktophelper.activity.SettingActivity;

import java.util.Map;

import lib.umeng.PushHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends RoboBase {

    @Test
    public void pushRegistersTheDeviceTokenHandlesMessagesAndCountsAppStarts() throws Exception {
        PushHelper push = PushHelper.getInstance();
        assertTrue(push.isAvailable());
        // Registration leaves the token both in the umeng_push preferences and in PushHelper's
        // field, and the two must match.
        String token = app.getSharedPreferences("umeng_push", 0).getString("device_token", null);
        assertNotNull(token);
        assertEquals(token, getField(push, "deviceToken"));

        Robolectric.buildActivity(SettingActivity.class).setup();
        PushAgent agent = PushAgent.getInstance(app);
        // One start of the settings activity counts as one app start, and a delivered message must
        // show up in the log through the message handler.
        assertEquals(1, agent.getAppStarts());
        agent.deliver(new UMessage("hello"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("handleMessage -> hello")));
    }

    private static boolean hit(String key, String value) {
        // Scans the recorded Analytics hit maps for one whose key holds exactly value; '&cd' is
        // the screen name and '&ea' the event action.
        for (Map<String, String> hit : Tracker.hits)
            if (value.equals(hit.get(key)))
                return true;
        return false;
    }

    @Test
    public void pagesActivitiesAndGesturesReachBothTrackers() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(MobclickAgent.sent.contains("onResume SettingActivity"));
        assertTrue(MobclickAgent.sent.contains("onPageStart PageViewSetting"));
        assertTrue(hit("&cd", "PageViewSetting"));
        controller.pause().stop();
        assertTrue(MobclickAgent.sent.contains("onPause SettingActivity"));
        assertTrue(MobclickAgent.sent.contains("onPageEnd PageViewSetting"));

        // A tap, after the 300 ms single-click wait, is reported as an evt_circle click to both
        // trackers.
        touch(circle(), MotionEvent.ACTION_DOWN, 25, 25);
        touch(circle(), MotionEvent.ACTION_UP, 25, 25);
        advance(300);
        assertTrue(MobclickAgent.sent.contains("onEvent evt_circle {action=click}"));
        assertTrue(hit("&ea", "click"));
    }

    @Test
    public void settingsPageShowsTheAdBannerOfTheBestNetwork() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling runs queued main-looper work so the banner is in place before the container is
        // inspected.
        idle();
        ViewGroup container = (ViewGroup) a.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof com.baidu.mobads.AdView);
    }
}
