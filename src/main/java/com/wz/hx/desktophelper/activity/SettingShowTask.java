/*
 * Delayed task posted by SettingPage that stores a new CircleActiveHandler on the page and
 * registers it for the page's event types.
 */
package com.wz.hx.desktophelper.activity;

import mylib.app.EventHandler;

final class SettingShowTask implements Runnable {
	final SettingPage page;

	SettingShowTask(SettingPage aPage) {
		page = aPage;
	}

	@Override
	public final void run() {
		page.eventHandler = new CircleActiveHandler(this);
		EventHandler.addEventHandler(SettingPage.getEventTypes(), page.eventHandler);
	}
}
