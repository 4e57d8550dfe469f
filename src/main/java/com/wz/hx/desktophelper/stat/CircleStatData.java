package com.wz.hx.desktophelper.stat;

/**
 * Declares no members; the statistics categories are in CircleStatData.EventCategroy.
 */
public final class CircleStatData {

	/**
	 * Category passed to the stat helper; every circle gesture reports under evt_circle.
	 */
	public enum EventCategroy {
			evt_click,
			evt_ad,
			evt_circle
		}
}
