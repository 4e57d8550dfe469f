/*
 * Overlay text view for short tips, styled in its constructor; each time its size changes it moves
 * its own window to a fixed vertical offset at its measured size.
 */
package com.wz.hx.desktophelper.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import mylib.app.AndroidApp;
import mylib.utils.AppState;
import mylib.utils.UiUtils;

final class TipTextView extends TextView {

	WindowManager windowManager = (WindowManager) AndroidApp.instance.
			getSystemService(Context.WINDOW_SERVICE);

	TipTextView() {
		super(AndroidApp.instance.getApplicationContext());
		setMinWidth(UiUtils.dpToPx(100.0f));
		setBackgroundColor(0xAA27414A);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		setTextSize(18);
		setPadding(10, 10, 10, 10);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
		lp.x = 0;
		// The view must already be attached through WindowManager for the layout params cast to
		// hold. y is 80dp minus half the screen height: with a height of 1920 and 80dp = 160px,
		// that is 160 − 960 = −800.
		lp.y = UiUtils.dpToPx(80.0f) - (AppState.screenHeight >> 1);
		lp.width = w;
		lp.height = h;
		windowManager.updateViewLayout(this, lp);
	}
}
