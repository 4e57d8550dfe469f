/*
 * Main settings page whose init() builds a SettingController and adopts its view as the page root.
 * Showing the page retitles the activity and may schedule a SettingShowTask that registers a
 * handler for circle activation events. Hiding it saves every circle holder's config when settings
 * changed, then removes that handler.
 */
package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.CircleEventHandler;
import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.utils.CircleViewHolder;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

import mylib.app.AndroidApp;
import mylib.app.EventHandler;
import mylib.ui.PageViewContainer;

final class SettingPage extends AdPage {
	SettingsPage controller;

	CircleEventHandler eventHandler;

	public SettingPage(PageViewContainer container) {
		super(container);
	}

	static Enum<?>[] getEventTypes() {
		return new Enum[] { Constants.CircleEvents.onCircleActive };
	}

	@Override
	protected final void init() {
		controller = new SettingController(this, container);
		rootView = controller.rootView;
	}

	@Override
	public final void onShownChanged(boolean shown) {
		super.onShownChanged(shown);
		this.activity.setTitle(AndroidApp.instance.getAppNameResId());

		// Zero lastActiveTime means no circle has become active yet; only then is the activation
		// handler registered, 500 ms later on the main handler.
		if (Constants.lastActiveTime == 0L)
			AndroidApp.mainHandler.postDelayed(new SettingShowTask(this), 500L);
		else
			eventHandler = null;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (this.controller.changed) {
			CircleViewHolder[] holders = ZhiweiCircleObject.getInstance().getCircleHolders();
			if (holders != null) {
				for (CircleViewHolder holder : holders) {
					holder.config.save();
				}
			}
		}

		if (eventHandler != null)
			EventHandler.removeEventHandler(getEventTypes(), eventHandler);
	}

	@Override
	public final String getPageName() {
		return "PageViewSetting";
	}
}
