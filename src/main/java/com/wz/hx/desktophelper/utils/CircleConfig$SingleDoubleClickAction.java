package com.wz.hx.desktophelper.utils;

/**
 * Constants serialize by name inside CircleConfig; only go_home and big_circle are acted on in
 * handleClickAction.
 */
public enum CircleConfig$SingleDoubleClickAction {
		go_home,
		big_circle,
		circle_setting,
		sys_setting,
		dummy1,
		dummy2,
		dummy3,
		dummy4,
		dummy5,
		dummy6,
		dummy7,
		dummy8,
		dummy9,
		dummy10,
		dummy11,
		dummy12,
		dummy13,
		dummy14
	}
