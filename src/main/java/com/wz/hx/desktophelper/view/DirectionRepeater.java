/*
 * Repeats a direction's long-click action while the user holds an inner drag. startRepeat waits
 * twice longPressTimeout (1000 ms at 500) before the first call; run then fires handleLongClick
 * every longPressTimeout until stopRepeat clears direction. elapsedTime grows by longPressTimeout
 * per call, so the view can tell on release whether any repeat already fired.
 */
package com.wz.hx.desktophelper.view;

import android.os.Handler;

import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject.DirClickType;

import mylib.app.AndroidApp;

final class DirectionRepeater implements Runnable
{
	final ZhiweiCircleView view;
	DirClickType			direction;
	long					elapsedTime	= 0L;
	
	DirectionRepeater(ZhiweiCircleView view)
	{
		this.view = view;
		
		direction = null;
		elapsedTime = 0L;
	}
	
	final void stopRepeat()
	{
		if (direction != null)
		{
			elapsedTime = 0L;
			direction = null;
			
			AndroidApp.mainHandler.removeCallbacks(this);
		}
	}
	
	final void startRepeat(DirClickType direction)
	{
		this.direction = direction;
		
		Handler handler = AndroidApp.mainHandler;
		
		handler.removeCallbacks(this);
		handler.postDelayed(this, ZhiweiCircleView.longPressTimeout << 1);
		elapsedTime = 0L;
	}
	
	@Override
	public final void run()
	{
		Handler handler = AndroidApp.mainHandler;
		
		handler.removeCallbacks(this);
		
		if (direction != null)
		{
			ZhiweiCircleObject.getInstance().handleLongClick(direction);
			elapsedTime += ZhiweiCircleView.longPressTimeout;
			handler.postDelayed(this, ZhiweiCircleView.longPressTimeout);
		}
	}
	
}
