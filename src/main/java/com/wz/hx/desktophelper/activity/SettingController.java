/*
 * Settings controller bound to the SettingPage that creates it; selecting the act1 row builds an
 * ActionPage on the owner's container and pushes it there.
 */
package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.R;

import mylib.ui.PageViewContainer;

final class SettingController extends SettingsPage {
	final SettingPage owner;

	SettingController(SettingPage page, PageViewContainer container) {
		super(container);

		owner = page;
	}

	@Override
	protected final void onAct1Selected(int id) {
		// Only the act1_container row opens ActionPage on the owner's container.
		if (R.id.act1_container == id) {
			ActionPage page = new ActionPage(owner.container);
			owner.container.pushPage(page);
		}
	}
}
