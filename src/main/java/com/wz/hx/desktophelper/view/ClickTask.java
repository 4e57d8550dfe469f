/*
 * Fires a single click on the circle view once the double-tap wait ends, and only if no fling is
 * moving the view.
 */
package com.wz.hx.desktophelper.view;

import mylib.app.AndroidApp;
import mylib.app.Log2;

final class ClickTask implements Runnable
{
	final ZhiweiCircleView	view;
	
	ClickTask(ZhiweiCircleView view)
	{
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		Log2.debug("Click!");
		AndroidApp.mainHandler.removeCallbacks(view.clickTask);
		view.lastTapTime = 0;
		
		if (view.scroller.isFinished())
		{
			view.performClick();
		}
	}
}
