package com.wz.hx.desktophelper.stat;

/**
 * Category passed to the stat helper; every circle gesture reports under evt_circle.
 */
public enum CircleStatData$EventCategroy {
		evt_click,
		evt_ad,
		evt_circle
	}
