package com.wz.hx.desktophelper.utils;

/**
 * Ordinals index CircleConfig.dirClickIntents, so order is part of the saved format.
 */
public enum ZhiweiCircleObject$DirClickType {
		top,
		left,
		right,
		bottom
	}
