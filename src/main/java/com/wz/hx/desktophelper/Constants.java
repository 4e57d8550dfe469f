/*
 * Holds preference key names, event names matching CircleEventHandler's callbacks, and a shared
 * lastActiveTime.
 */
package com.wz.hx.desktophelper;

public final class Constants {

	// 自定义的SharedPreferences keys
	public enum MySPKey {
		last_active_time,
        last_ad_uploaded_time
	}
	

	/**
	 * Stays 0 until TheApp loads last_active_time from Preferences in the main process.
	 */
	public static long lastActiveTime = 0;
	public enum CircleEvents {
		onCircleActive,
        onCleanMemory
	}

}
