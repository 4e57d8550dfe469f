/*
 * Tests of AdStatManager, which keeps a score and a show count per ad network, in memory in
 * statMap and on disk as a map saved under sADStatFile. A loaded ad raises a network's score and a
 * failed one lowers it; scores stay within 0 to 99 and are written every third step. prepareAd
 * picks the supported network with the highest score, and the app's refreshThread uploads the
 * stats through MobclickAgent at most once in seven days, then clears the show counts.
 */
package com.wz.hx.desktophelper.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.RoboBase;
import com.wz.hx.desktophelper.activity.SettingActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mylib.ui.PageViewContainer;
import mylib.utils.FileUtils;
import mylib.utils.Preferences;

public class AdStatTest extends RoboBase {

    /**
     * Reads the persisted map, not the live one, so it lags the scores between saves; null when
     * nothing is saved yet.
     */
    private static AdStatRecord saved(String type) {
        Map<String, AdStatRecord> map = (Map<String, AdStatRecord>) FileUtils.readObject("sADStatFile", Map.class);
        return map == null ? null : map.get(type);
    }

    @Test
    public void aLoadRaisesTheNetworksSavedScoreAndAFailureLowersIt() throws Exception {
        Robolectric.buildActivity(SettingActivity.class).setup();
        // The first banner load takes baidu from its starting 50 to 51 and counts one show.
        assertEquals(51, saved("baidu").score);
        assertEquals(1, saved("baidu").showCount);

        // Deleting the file and clearing the static instance makes the next manager start from 50
        // again.
        FileUtils.deleteObject("sADStatFile");
        setStatic(AdStatManager.class, "instance", null);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).create().start().resume();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes before visible(): the Baidu stub checks it only when its posted report
        // runs after attachment, so this load fails and takes 50 to 49.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.visible();
        assertEquals(49, saved("baidu").score);
        // A failed load hides the ad container.
        assertEquals(View.GONE, controller.get().findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void theActionPageOfAnOpenScreenShowsTheBaiduBanner() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // statMap is read directly because the saved file holds only every third step.
        Map<String, AdStatRecord> stats = (Map<String, AdStatRecord>) getField(AdStatManager.getInstance(), "statMap");
        int before = stats.get("baidu").score;
        a.findViewById(R.id.act1_container).performClick();
        idle();
        View page = a.findViewById(R.id.lpress_container);
        // Climb from a view of the action page to the child of the PageViewContainer, the page
        // root, so the search below finds this page's ad_container and not another with the same
        // id; with no such ancestor, page turns null and the loop throws.
        while (!(page.getParent() instanceof PageViewContainer))
            page = (View) page.getParent();
        ViewGroup ad = (ViewGroup) page.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        // Showing the banner counts as one more success for baidu.
        assertEquals(before + 1, stats.get("baidu").score);
    }

    @Test
    public void scoresStayWithinBoundsAndAreSavedEveryThirdStep() {
        AdStatManager manager = AdStatManager.getInstance();
        ADEntry ad = ADEntry.ADType.baidu.create(app, "PageViewSetting", null);
        manager.recordSuccess(ad, 10);
        // Worked: 50 to 51 is saved, 52 and 53 stay in memory, 54 is saved.
        assertEquals(51, saved("baidu").score);
        manager.recordSuccess(ad, 10);
        manager.recordSuccess(ad, 10);
        assertEquals("52 and 53 are not saved", 51, saved("baidu").score);
        manager.recordSuccess(ad, 10);
        assertEquals(54, saved("baidu").score);
        // Sixty more steps would reach 114, but the score stops at 99; 120 failures then bring it
        // down to 0 and no lower.
        for (int i = 0; i < 60; i++)
            manager.recordSuccess(ad, 10);
        assertEquals(99, saved("baidu").score);
        for (int i = 0; i < 120; i++)
            manager.recordFailure(ad);
        assertEquals(0, saved("baidu").score);
    }

    @Test
    public void prepareAdPicksTheSupportedNetworkWithTheBestScore() {
        AdStatManager manager = AdStatManager.getInstance();
        // supportedTypes is static, so facebook is removed in finally or it would stay supported
        // in later tests.
        AdStatManager.supportedTypes.add(ADEntry.ADType.facebook);
        try {
            // One failure drops baidu to 49, below facebook, which has no record yet, so facebook
            // is picked; two successes then lift baidu to 51, above it.
            manager.recordFailure(ADEntry.ADType.baidu.create(app, "PageViewSetting", null));
            manager.prepareAd(app, "PageViewSetting");
            assertEquals(ADEntry.ADType.facebook, AdStatManager.getCurrentAd().getAdType());
            manager.recordSuccess(ADEntry.ADType.baidu.create(app, "PageViewSetting", null), 10);
            manager.recordSuccess(ADEntry.ADType.baidu.create(app, "PageViewSetting", null), 10);
            manager.prepareAd(app, "PageViewSetting");
            assertEquals(ADEntry.ADType.baidu, AdStatManager.getCurrentAd().getAdType());
        } finally {
            AdStatManager.supportedTypes.remove(ADEntry.ADType.facebook);
        }
    }

    @Test
    public void refreshThreadUploadsTheStatsAtMostOnceInSevenDays() throws Exception {
        AdStatManager.getInstance().recordSuccess(ADEntry.ADType.baidu.create(app, "PageViewSetting", null), 1200);
        // refreshThread and its lock are private fields read by reflection; notifyAll wakes any
        // thread waiting on lock so the upload runs now, and it needs the monitor, hence
        // synchronized.
        Object thread = getField(app, "refreshThread");
        Object lock = getField(thread, "lock");
        long before = System.currentTimeMillis();
        synchronized (lock) {
            lock.notifyAll();
        }
        // Storing the upload time is the upload's last step.
        String key = Constants.MySPKey.last_ad_uploaded_time.name();
        // Polls up to 100 times 20 ms, about two seconds, for the stored time.
        for (int i = 0; i < 100 && Preferences.getInstance().getLong(key) < before; i++)
            Thread.sleep(20);
        long uploaded = Preferences.getInstance().getLong(key);
        assertTrue(uploaded >= before);
        // The stub records onEvent with its attributes in key order.
        assertTrue(MobclickAgent.sent.contains("onEvent evt_ad {action=baidu, label=1 -> 1200}"));
        // After the upload the show count is cleared and saved.
        assertEquals(0, saved("baidu").showCount);

        MobclickAgent.sent.clear();
        AdStatManager.getInstance().uploadStats();
        assertTrue("within seven days nothing goes", MobclickAgent.sent.isEmpty());
        // 604,800,001 ms is seven days (604,800,000 ms) plus 1 ms, so the last upload is just over
        // a week old and the next call sends.
        Preferences.getInstance().putLong(key, uploaded - 604800001L);
        AdStatManager.getInstance().uploadStats();
        assertFalse(MobclickAgent.sent.isEmpty());
    }
}
