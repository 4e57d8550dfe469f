/*
 * Runnable on the main handler that takes the tip overlay down. It cancels any further pending run
 * of itself and removes tipView from the window manager, only logging a failure. It then clears
 * tipView so that the next showTip builds a new one.
 */
package com.wz.hx.desktophelper.utils;

import android.content.Context;
import android.view.WindowManager;

import mylib.app.AndroidApp;
import mylib.app.Log2;

final class HideTipTask implements Runnable {
	final ZhiweiCircleObject circleObject;

	HideTipTask(ZhiweiCircleObject circleObject) {
		this.circleObject = circleObject;
	}

	@Override
	public final void run() {
		AndroidApp.mainHandler.removeCallbacks(circleObject.hideTipTask);
		try{
		((WindowManager)AndroidApp.instance.
		getSystemService(Context.WINDOW_SERVICE)).removeView(circleObject.tipView);
		}
		catch(Exception e){
			Log2.error(e);
		}
		circleObject.tipView = null;
	}
}
