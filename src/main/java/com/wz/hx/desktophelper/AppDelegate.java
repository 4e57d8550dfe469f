/*
 * Analytics hub for TheApp that always reports itself enabled; TheApp builds it lazily in
 * getAnalytics.
 */
package com.wz.hx.desktophelper;

import mylib.app.analytics.AnalyticsHub;

final class AppDelegate extends AnalyticsHub {

	final TheApp app;
	
	AppDelegate(TheApp app) {
		this.app = app;
	}
	
	@Override
	public final boolean isEnabled() {
	    return true;
	}
}
