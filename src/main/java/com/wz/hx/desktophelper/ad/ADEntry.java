/*
 * Common contract for banner ad wrappers; ADType maps each network constant to the wrapper class
 * that builds its ad view.
 */
package com.wz.hx.desktophelper.ad;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface ADEntry {
	void setListener(AdListener listener);

	void load();

	void destroy();

	ADEntry.ADType getAdType();

	View getView();

	public enum ADType {
		facebook, baidu;

		/**
		 * The page name is handed to the wrapper, which uses it to choose the ad placement.
		 */
		public final ADEntry create(Context context, String pageName, Map<String, String> params) {
			if (this == facebook)
				return new FacebookAd(context, pageName);
			if (this == baidu)
				return new BaiduAd(context, pageName);

			return null;
		}
	}
}
