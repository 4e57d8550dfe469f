/*
 * Picks which ad network to show and keeps a persisted score per network. prepareAd chooses the
 * supported network with the highest score, and the wrappers report back through recordSuccess and
 * recordFailure. Those two methods move the score and save the map to a file. uploadStats sends
 * show counts and load durations to analytics once a week and then resets them.
 */
package com.wz.hx.desktophelper.ad;

import android.content.Context;

import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.TheApp;
import com.wz.hx.desktophelper.stat.CircleStatData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mylib.app.AndroidApp;
import mylib.app.Log2;
import mylib.utils.FileUtils;
import mylib.utils.Preferences;

public final class AdStatManager {
	public static final Set<ADEntry.ADType> supportedTypes = new HashSet<>();
	private static AdStatManager instance;
	private Map<String, AdStatRecord> statMap;

	// Only ad SDKs available at runtime are supported
	static {
		// Class.forName throws when the class is absent, so the empty catch just leaves that
		// network unsupported.
		try {
			if (Class.forName("com.baidu.mobads.AdView") != null)
				supportedTypes.add(ADEntry.ADType.baidu);
		} catch (Exception e) {
		}
		// Facebook also requires the com.facebook.katana package; getPackageInfo throws when it is
		// not installed.
		try {
			if (TheApp.instance.getPackageManager().getPackageInfo("com.facebook.katana", 0) != null
					&& Class.forName("com.facebook.ads.AdView") != null)
				supportedTypes.add(ADEntry.ADType.facebook);
		} catch (Exception e) {
		}
	}

	private AdStatManager() {
		this.statMap = (Map<String, AdStatRecord>) FileUtils.readObject("sADStatFile", Map.class);
		if (this.statMap == null)
			this.statMap = new HashMap<>();
	}

	public static AdStatManager getInstance() {
		if (instance == null)
			instance = new AdStatManager();
		return instance;
	}

	private static ADEntry currentAd;

	/**
	 * Makes the ad of the supported network with the best saved score; a network without a record
	 * starts at a new record's score.
	 */
	public final void prepareAd(Context context, String pageName) {
		ADEntry.ADType best = null;
		int bestScore = -1;
		for (ADEntry.ADType type : supportedTypes) {
			AdStatRecord record = this.statMap.get(type.name());
			// Example: with baidu saved at 48 and facebook unrecorded (50), facebook is chosen;
			// ties keep whichever type the HashSet yields first.
			int score = record == null ? new AdStatRecord().score : record.score;
			if (score > bestScore) {
				best = type;
				bestScore = score;
			}
		}
		currentAd = best == null ? null : best.create(context, pageName, null);
	}

	public static ADEntry getCurrentAd() {
		return currentAd;
	}

	/**
	 * Lowers a network's score by one, never below zero for an existing record, and saves when the
	 * new score is a multiple of 3.
	 */
	final void recordFailure(ADEntry ad) {
		if (ad == null)
			return;
		String key = ad.getAdType().name();
		AdStatRecord record = this.statMap.get(key);
		// A first failure creates a record at 50 and drops it to 49, saving at once.
		if (record == null) {
			record = new AdStatRecord();
			record.showCount = 0;
			this.statMap.put(key, record);
			record.score -= 1;
			FileUtils.writeObject("sADStatFile", this.statMap);
		} else if (record.score > 0) {
			record.score -= 1;
			// Saving only on multiples of 3 limits file writes: 51 to 50 stays in memory, while 49
			// to 48 is written.
			if (record.score % 3 == 0)
				FileUtils.writeObject("sADStatFile", this.statMap);
			Log2.debug(ad.getAdType().name() + " -> " + record.score);
		}
	}

	/**
	 * Adds one show and its load time and raises the score by one, up to 99; a first success
	 * creates a record at 51 and saves it at once.
	 */
	final void recordSuccess(ADEntry ad, long loadInterval) {
		if (ad == null)
			return;
		String key = ad.getAdType().name();
		AdStatRecord record = this.statMap.get(key);
		if (record == null) {
			record = new AdStatRecord();
			record.totalDuration += loadInterval;
			record.showCount = 1;
			this.statMap.put(key, record);
			record.score += 1;
			FileUtils.writeObject("sADStatFile", this.statMap);
		} else {
			record.showCount += 1;
			record.totalDuration += loadInterval;
			if (record.score < 99) {
				record.score += 1;
				if (record.score % 3 == 0)
					FileUtils.writeObject("sADStatFile", this.statMap);
				Log2.debug(ad.getAdType().name() + " -> " + record.score);
			}
		}
	}

	public final void uploadStats() {
		if ((this.statMap == null) || (this.statMap.size() == 0))
			return;
		try {
			long lastUploadTime = Preferences.getInstance().getLong(Constants.MySPKey.last_ad_uploaded_time.name());

			long now = System.currentTimeMillis();
			long duration = now - lastUploadTime;
			// 604800000 ms equals 7 days, so stats are sent only when more than a week has passed
			// since the last upload.
			if (duration <= 604800000L)
				return;

			Iterator<String> it = null;
			Map<String, String> stats = new HashMap<>();
			// Each entry becomes a "showCount -> totalDuration" label and is zeroed, while scores
			// stay untouched.
			for (it = this.statMap.keySet().iterator(); it.hasNext(); ) {
				String key = it.next();
				AdStatRecord record = this.statMap.get(key);
				stats.put(key, record.showCount + " -> " + record.totalDuration);
				record.showCount = 0;
				record.totalDuration = 0L;
			}

			it = stats.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				AndroidApp.instance.getAnalytics().trackEventWithLabel(CircleStatData.EventCategroy.evt_ad, key, stats.get(key), null);
			}

			FileUtils.writeObject("sADStatFile", this.statMap);
			Preferences.getInstance().putLong(Constants.MySPKey.last_ad_uploaded_time.name(), now);
		} catch (Throwable ex) {
			Log2.error(ex);
		}
	}
}
