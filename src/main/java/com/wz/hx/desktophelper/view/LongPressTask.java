/*
 * Handles a press held for longPressTimeout on the circle view; it is posted on touch-down and
 * removed when the touch turns into an inner drag or ends. It acts only if the view is still in
 * begin_touch, and then follows the circle's configured long-press action. The move action
 * switches the view into global dragging, while hide hides all circles and posts a notification
 * that brings them back.
 */
package com.wz.hx.desktophelper.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;

import com.wz.hx.desktophelper.KeepAliveService;
import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

import mylib.app.AndroidApp;
import mylib.utils.UiUtils;

final class LongPressTask implements Runnable
{
	final ZhiweiCircleView view;
	
	LongPressTask(ZhiweiCircleView circleView)
	{
		this.view = circleView;
	}
	
	@Override
	public final void run()
	{
		AndroidApp.mainHandler.removeCallbacks(this);
		if (view.status == ZhiweiCircleView.Status.begin_touch)
		{
			view.directionRepeater.stopRepeat();
			CircleConfig config = ZhiweiCircleObject.getInstance().getConfigByView(view);
			if (config != null)
			{
				// A config with no chosen action gets move, and that choice is saved.
				if (config.longPressAction == null)
				{
					config.longPressAction = CircleConfig.LongPressAction.move;
					config.save();
				}
				
				if (config.longPressAction == CircleConfig.LongPressAction.move)
				{
					// From here ACTION_MOVE moves the whole window, and the 20 ms vibration marks
					// the switch.
					view.setStatus(ZhiweiCircleView.Status.global_dragging);
					((Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
					
					//offset while dragging; undone on release
					view.moveBy(-(ZhiweiCircleView.size >> 2), -(ZhiweiCircleView.size >> 2));
				}
				else if (config.longPressAction == CircleConfig.LongPressAction.hide)
				{
					ZhiweiCircleObject.hideCircles();
					
					AndroidApp appContext = AndroidApp.instance;
					Resources res = appContext.getResources();
					
					Intent intent = new Intent();
					intent.setClass(appContext, KeepAliveService.class);
					intent.putExtra("restore", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// FLAG_UPDATE_CURRENT reuses an existing matching pending intent and replaces
					// its extras.
					PendingIntent pendIntent = PendingIntent.getService(appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					String title = res.getString(appContext.getAppNameResId());
					
					// A fixed notification id means repeated hides replace one notification rather
					// than adding more.
					UiUtils.showNotification(37006655, pendIntent, title, res.getString(R.string.tip_hide_notify));
				}
			}
		}
	}
}
