/*
 * Page hosting a CircleActionEditor's view, retitling the activity with the circle action string
 * whenever its shown state changes.
 */
package com.wz.hx.desktophelper.activity;

import com.wz.hx.desktophelper.R;

import mylib.ui.PageViewContainer;

final class ActionPage extends AdPage {
	private CircleActionEditor controller;

	public ActionPage(PageViewContainer container) {
		super(container);
		// Relies on init() having already assigned controller during super(container).
		controller.init();
	}

	@Override
	protected final void init() {
		controller = new CircleActionEditor(container);
		rootView = controller.rootView;
	}

	@Override
	public final void onShownChanged(boolean shown) {
		super.onShownChanged(shown);
		this.activity.setTitle(R.string.circle1_action);
	}

	@Override
	public final String getPageName() {
		return "PageViewAction";
	}
}
