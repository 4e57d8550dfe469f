package com.wz.hx.desktophelper.activity;

import mylib.ui.PageViewContainer;

final class SettingController extends SettingsPage {
	final SettingPage owner;

	SettingController(SettingPage page, PageViewContainer container) {
		super(container);

		owner = page;
	}

	@Override
	protected final void onAct1Selected(int mode) {
		// Only the entry with this id opens ActionPage on the owner's container.
		if (2131427364 == mode) {
			ActionPage page = new ActionPage(owner.container);
			owner.container.pushPage(page);
		}
	}
}
