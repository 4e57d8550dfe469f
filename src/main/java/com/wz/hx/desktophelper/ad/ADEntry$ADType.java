package com.wz.hx.desktophelper.ad;

import android.content.Context;

import java.util.Map;

public enum ADEntry$ADType {
	facebook, baidu;

	/**
	 * params is ignored, and pageName picks the placement id inside each ad.
	 */
	public final ADEntry create(Context context, String pageName, Map<String, String> params) {
		if (this == facebook)
			return new FacebookAd(context, pageName);
		if (this == baidu)
			return new BaiduAd(context, pageName);

		return null;
	}
}
