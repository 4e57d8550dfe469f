/*
 * Singleton that owns the floating circles and handles their input. showCircles and hideCircles
 * act directly only in the process whose name equals the package name. Anywhere else they send the
 * actionShowCircle broadcast with a boolean extra, and the receiver registered in that process
 * turns it back into the same calls. showCircles loads the circle config, builds a
 * ZhiweiCircleView for each holder and sets this object as its click listener. handleDirClick,
 * handleLongClick and onDoubleClick are the entry points for directional taps, long presses and
 * double taps. Long presses change media volume or screen brightness and report the level in a tip
 * overlay that HideTipTask removes two seconds after the last update.
 */
package com.wz.hx.desktophelper.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.wz.hx.desktophelper.R;
import com.wz.hx.desktophelper.activity.BigCircleActivity;
import com.wz.hx.desktophelper.stat.CircleStatData;
import com.wz.hx.desktophelper.view.ZhiweiCircleView;

import mylib.app.AndroidApp;
import mylib.app.Log2;
import mylib.utils.AppState;
import mylib.utils.FileUtils;
import mylib.utils.Preferences;
import mylib.utils.UiUtils;

public class ZhiweiCircleObject 
	extends BroadcastReceiver
	implements OnClickListener {

	/**
	 * The extra keyed by this class's simple name carries true to show the circles and false to
	 * hide them.
	 */
	public static final String actionShowCircle = AndroidApp.instance.getPackageName()+".sActionShowCircle";
	private static ZhiweiCircleObject instance;

	/**
	 * A view with no config, an action array not of length 2 or a null slot does nothing. Only
	 * go_home and big_circle launch anything; the other actions fall through.
	 */
	private void handleClickAction(View v, boolean isSingle){

		int idx = isSingle ? 0 : 1;

		CircleConfig config = getConfigByView(v);
		if(config==null || config.singleDoubleClickActions == null
				|| config.singleDoubleClickActions.length!=2
				|| config.singleDoubleClickActions[idx] == null) {
			return;
		}

		if(CircleConfig.SingleDoubleClickAction.go_home == config.singleDoubleClickActions[idx]){
			try{
				// FLAG_ACTIVITY_NEW_TASK is required because the application context, not an
				// activity, starts this intent.
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.HOME");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AndroidApp.instance.startActivity(intent);
			}
			catch(Exception e){
				Log2.error(e);
			}
		}
		else if(CircleConfig.SingleDoubleClickAction.big_circle == config.singleDoubleClickActions[idx]){
			try{
				Intent intent = new Intent();
				intent.setClass(AndroidApp.instance, BigCircleActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AndroidApp.instance.startActivity(intent);
			}
			catch(Exception e){
				Log2.error(e);
			}
		}
	}

	/**
	 * Shared with HideTipTask, which clears tipView after removing it from the window.
	 */
	Runnable hideTipTask = new HideTipTask(this);
	TipTextView tipView;

	/**
	 * The overlay window is created only when none is shown; the hide timer is then reset.
	 * Repeated tips therefore reuse one view, which stays up 2000 ms after the last call.
	 */
	private void showTip(String text){
		if(tipView==null){
			tipView = new TipTextView();

			WindowManager wm = (WindowManager) AndroidApp.instance.getSystemService(Context.WINDOW_SERVICE);
			android.view.WindowManager.LayoutParams windowParams = new android.view.WindowManager.LayoutParams();
			// The overlay does not take focus, so key input stays with the window behind it. The
			// wrap-content size is replaced by TipTextView once the view is measured.
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			windowParams.format = PixelFormat.RGBA_8888;
			windowParams.gravity = Gravity.CENTER_HORIZONTAL;
			windowParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;

			windowParams.height = LayoutParams.WRAP_CONTENT;
			windowParams.width = LayoutParams.WRAP_CONTENT;

			wm.addView(tipView, windowParams);
		}

		tipView.setText(text);
		AndroidApp.mainHandler.removeCallbacks(hideTipTask);
		AndroidApp.mainHandler.postDelayed(hideTipTask, 2000);
	}

	private ZhiweiCircleObject() {
		// Registers for show/hide broadcasts only in the main process, the one that holds the
		// views.
		if(AndroidApp.instance.getPackageName().equals(UiUtils.getProcessName())) {
			IntentFilter filter = new IntentFilter(actionShowCircle);
			AndroidApp.instance.registerReceiver(this, filter);
		}
	}

	/**
	 * Created on the first showCircles with length cnt and reused afterwards; getConfigByView
	 * needs it to be non-null.
	 */
	private CircleViewHolder[] circleHolders = null;

	public static void hideCircles(){
		if(!AndroidApp.instance.getPackageName().equals(UiUtils.getProcessName())){
			Intent intent = new Intent(ZhiweiCircleObject.actionShowCircle);
			intent.putExtra(ZhiweiCircleObject.class.getSimpleName(), false);
			AndroidApp.instance.sendBroadcast(intent);
		}
		else{
			// Each live view is removed and nulled so that refreshCircles, adjustPositions and
			// getConfigByView skip it; the holders and their configs stay.
			CircleViewHolder[] cvh = getInstance().circleHolders;
			if(cvh != null){
				for(CircleViewHolder e : cvh){
					if(e != null && e.view != null){
						e.view.removeFromWindow();
						e.view = null;
					}
				}
			}
		}
	}

	public static void showCircles(){
		if(!AndroidApp.instance.getPackageName().equals(UiUtils.getProcessName())){
			Intent intent = new Intent(ZhiweiCircleObject.actionShowCircle);
			intent.putExtra(ZhiweiCircleObject.class.getSimpleName(), true);
			AndroidApp.instance.sendBroadcast(intent);
		}
		else{
			// Clears any circles already shown, so a repeated call does not leave duplicate
			// windows.
			hideCircles();
			Context app = AndroidApp.instance.getApplicationContext();

			// Only one config file is read, so any count other than 0 becomes 1. For example,
			// circle_cnt 3 or −1 shows one circle, and 0 shows none.
			int cnt = Preferences.getInstance().getInt("circle_cnt", 1);
			if(0 == cnt) {//None circle
				return;
			}
			else if(cnt>1 || cnt<0){
				cnt = 1;
			} 

			// The default size is four fifths of a quarter of the screen width: 1080 px gives
			// 270·4/5 = 216.
			CircleConfig[] defaultConfigs = new CircleConfig[]{
					new CircleConfig((AppState.screenWidth>>2)*4/5, "circle_config1")
			};

			CircleConfig[] configs = new CircleConfig[]{
					(CircleConfig) FileUtils.readObject("circle_config1", CircleConfig.class)
			};

			if(getInstance().circleHolders == null){
				getInstance().circleHolders = new CircleViewHolder[cnt];
			}

			for(int i=0;i<cnt;i++) {
				// A missing file falls back to the default with alpha 178 (255·0.7 truncated) and
				// three ring colors. A stored config without colors gets the same colors. Either
				// way it is saved, so the next read finds it complete.
				if(configs[i]==null){
					configs[i] = defaultConfigs[i];
					configs[i].alpha = (int) (255*0.7);
					configs[i].colors = new int[]{0xff00ff00, 0xffff0000, 0xff0000ff};
					configs[i].save();
				}
				else if(configs[i].colors==null){
					configs[i].colors = new int[]{0xff00ff00, 0xffff0000, 0xff0000ff};
					configs[i].save();
				}
				// Each view gets this singleton as its click listener, so a click maps back to its
				// config through the holder stored here.
				ZhiweiCircleView czv = new ZhiweiCircleView(app, configs[i]);
				getInstance().circleHolders[i] = new CircleViewHolder(configs[i],czv);
				czv.initGestureDetector();
				czv.setOnClickListener(getInstance());
				czv.showAt(configs[i].offsetX, configs[i].size);
				czv.setRingColors(configs[i].colors, configs[i].alpha);	
			}

			((NotificationManager)AndroidApp.instance.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(37006655);
		}
	}

	public static ZhiweiCircleObject getInstance() {
		if(instance==null) {
			// instance is assigned before showCircles runs, because showCircles itself calls
			// getInstance; assigning it afterwards would recurse without end.
			instance = new ZhiweiCircleObject();
			showCircles();
		}
		return instance;
	}	

	/**
	 * Matches each holder's current view by identity. A removed view (holder view null) or an
	 * unknown view gives null.
	 */
	public final CircleConfig getConfigByView(View view){
		CircleConfig config= null;
		for(CircleViewHolder e : circleHolders){
			if(e.view == view){
				config = e.config;
				break;
			}
		}

		return config;
	}

	public final void refreshCircles(){
		if(circleHolders != null && circleHolders.length!=0){
			for(CircleViewHolder e : circleHolders){
				if(e.view != null){
					e.view.setRingColors(e.config.colors, e.config.alpha);
				}
			}
		}
	}

	public final void handleDirClick(View v, ZhiweiCircleObject.DirClickType dirClickType){
		CircleConfig config = getConfigByView(v);
		if(config!=null){
			try{
				// The analytics label is the stored URI, or an empty string when none is set; an
				// empty slot only shows a toast.
				String s = config.dirClickIntents[dirClickType.ordinal()];
				AndroidApp.instance.getAnalytics().trackEventWithLabel(CircleStatData.EventCategroy.evt_circle, dirClickType.name(), (s==null)?"":s,null);

				if(TextUtils.isEmpty(s)) {
					UiUtils.showToast(R.string.tip_dir_click);
				}
				else {
					// Only the component of the parsed URI is used, and a new ACTION_MAIN intent
					// starts it in a new task. A malformed URI or one without a component throws
					// inside the try and is only logged.
					Intent intent = Intent.parseUri(s, 0);
					Intent pInt = new Intent(Intent.ACTION_MAIN);
					pInt.setClassName(intent.getComponent().getPackageName(), intent.getComponent().getClassName());
					pInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AndroidApp.instance.startActivity(pInt);
				}
			}
			catch(Exception e){
				Log2.error(e);
			}
		}
	}

	public final void handleLongClick(ZhiweiCircleObject.DirClickType dirClickType){
		AndroidApp.instance.getAnalytics().trackEventWithLabel(CircleStatData.EventCategroy.evt_circle, "lclick",dirClickType.name(),null);

		if(dirClickType==ZhiweiCircleObject.DirClickType.top || dirClickType==ZhiweiCircleObject.DirClickType.bottom) {
			try{
				AudioManager audioManager = (AudioManager) AndroidApp.instance.getSystemService(Context.AUDIO_SERVICE);
				int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int nCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Volume moves in steps of a seventh of the maximum. With a maximum of 15 the step
				// is 2, so 14 pressed up becomes 16 and is clamped to 15. With a maximum below 7
				// the step is 0, and nothing is set or shown.
				int step = nMax/7;
				int tVolume = nCurrent;
				if(nCurrent<nMax && dirClickType==ZhiweiCircleObject.DirClickType.top)  {
					tVolume += (step);
				} 
				else if(nCurrent>0 && dirClickType==ZhiweiCircleObject.DirClickType.bottom) {
					tVolume -= step;
				}
				else{
					// Already at the limit in the pressed direction, so only the current level is
					// shown.
					showTip(AndroidApp.instance.getString(R.string.fmt_sound_tip)+": "+nCurrent);
					return;
				}

				if(tVolume>nMax)
					tVolume = nMax;
				else if(tVolume<0)
					tVolume = 0; 

				if(tVolume != nCurrent) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,tVolume,0);
					showTip(AndroidApp.instance.getString(R.string.fmt_sound_tip)+": "+tVolume);
				}
			}
			catch(Exception e){
				Log2.error(e);
			}
		}
		else if(dirClickType==ZhiweiCircleObject.DirClickType.left || dirClickType==ZhiweiCircleObject.DirClickType.right){
			// If the mode cannot be read it counts as automatic, so manual mode is written
			// whenever the current mode is unknown.
			int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;			
			try {
				mode = Settings.System.getInt(
						AndroidApp.instance.getContentResolver(), 
						Settings.System.SCREEN_BRIGHTNESS_MODE);
			} 
			catch (Exception e) {
			}		
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
				Settings.System.putInt(AndroidApp.instance.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				UiUtils.showToast(R.string.auto_light_closed_tip);	
			}

			try {
				int nCurrent = Settings.System.getInt(
						AndroidApp.instance.getContentResolver(), 
						Settings.System.SCREEN_BRIGHTNESS);

				int tLight;
				// Brightness moves by 30 within 0..255: 240 pressed right gives 270, which is
				// clamped to 255. At 255 pressed right or 0 pressed left, only the current value
				// is shown.
				if(nCurrent<255 && dirClickType==ZhiweiCircleObject.DirClickType.right)  {
					tLight = nCurrent+30;
				} 
				else if(nCurrent>0 && dirClickType==ZhiweiCircleObject.DirClickType.left) {
					tLight = nCurrent-30;
				}
				else {
					showTip(AndroidApp.instance.getString(R.string.fmt_light_tip)+": "+nCurrent);
					return;
				}

				if(tLight>255)
					tLight = 255;
				else if(tLight<0)
					tLight = 0; 

				if(tLight != nCurrent) {
					Settings.System.putInt(AndroidApp.instance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,tLight);
					showTip(AndroidApp.instance.getString(R.string.fmt_light_tip)+": "+tLight);
				}
			}
			catch(Exception e){
				Log2.error(e);
			}			
		}
	}

	public final void onDoubleClick(ZhiweiCircleView view) {
		AndroidApp.instance.getAnalytics().trackEvent(CircleStatData.EventCategroy.evt_circle, "dclick");

		handleClickAction(view,false);
	}

	// Rescales the circle positions to the current screen size
	public final void adjustPositions(){
		if(circleHolders != null){
			for(CircleViewHolder e : circleHolders){
				if(e.view != null){
					LayoutParams lp = (LayoutParams) e.view.getLayoutParams();
					// x is taken as a fraction of the screen height and put back on the width, and
					// y the other way round. This keeps the relative place when width and height
					// were swapped before the call: with width 1920 and height 1080, x 540 is 0.5
					// and becomes 960.
					float lpxRatio = ((float)lp.x)/AppState.screenHeight;
					float lpyRatio = ((float)lp.y)/AppState.screenWidth;
					lp.x = (int) (AppState.screenWidth*lpxRatio);
					lp.y = (int) (AppState.screenHeight*lpyRatio);
					e.view.updateLayout(lp);
				}
			}
		}
	}

	public final CircleViewHolder[] getCircleHolders() {
		return circleHolders;
	}

	@Override
	public void onClick(View v) {
		AndroidApp.instance.getAnalytics().trackEvent(CircleStatData.EventCategroy.evt_circle, "click");

		handleClickAction(v,true);
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		if(AndroidApp.instance.getPackageName().equals(UiUtils.getProcessName())) {
			String showCircle = ZhiweiCircleObject.class.getSimpleName();
			if(intent!=null && ZhiweiCircleObject.actionShowCircle.equals(intent.getAction()) && 
					intent.hasExtra(showCircle)){
				// Acts only on the show action that carries the extra; the default of true is
				// never used because hasExtra was checked first.
				if(intent.getBooleanExtra(showCircle, true)) {
					showCircles();
				}
				else {
					hideCircles();
				}
			}
		}
	}

	public enum DirClickType {
			top,
			left,
			right,
			bottom
		}
}
