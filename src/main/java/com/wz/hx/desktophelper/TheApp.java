/*
 * Concrete application. In the main process it starts the ad-stat upload thread, restores
 * lastActiveTime and shows the floating circles. It then checks for updates, sets up push and logs
 * build details. It gives the library CircleEventHandler, its icon and name resources, and a
 * lazily built AppDelegate. It repositions the circles when the screen layout or size changes.
 */
package com.wz.hx.desktophelper;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.wz.hx.desktophelper.ad.AdStatManager;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;

import lib.umeng.PushHelper;
import lib.umeng.UpdateManager;

import mylib.app.analytics.AnalyticsTracker;
import mylib.utils.Preferences;

public class TheApp extends CircleApp {
	/**
	 * Created and started only in the main process, so it stays null in others.
	 */
	private AdRefreshThread refreshThread;
	
	@Override
	public final int getDebugLevel() {
		return instance.getResources().getInteger(R.integer.debug_level);
	}
	
	@Override
	protected final void initOnPackage(String processName) {
		super.initOnPackage(processName);
		
		// This is the same main-process check as in CircleApp, whose call above has already
		// started KeepAliveService.
		if(getPackageName().equals(processName)){
		    
		    refreshThread = new AdRefreshThread();
            refreshThread.start();

            Constants.lastActiveTime = Preferences.getInstance().getLong(Constants.MySPKey.last_active_time.name());

            // Gets or creates the circle singleton before asking it to show the circles.
            ZhiweiCircleObject.getInstance();
            ZhiweiCircleObject.showCircles();

			UpdateManager.getInstance().checkUpdate(this);
			PushHelper.getInstance();
			
			// Any failure while gathering build details, such as a NameNotFoundException from
			// getPackageInfo, is only printed, so startup goes on.
			try {
				Log.d("peace", String.format("Version: %d-%s, Channel: %s, Debug: %d, umu: %s, ump: %s, ADS: %s"
						, getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
						, getString(R.string.ver_string)
						, getString(R.string.build_channel)
						, getDebugLevel()
						, String.valueOf(UpdateManager.getInstance().isReady())
						, String.valueOf(PushHelper.getInstance().isAvailable())
						, AdStatManager.supportedTypes
						));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final boolean isTrackingEnabled() {
		return false;
	}
	
	@Override
	public final Class getEventHandlerClass() {
		return CircleEventHandler.class;
	}
	
	@Override
	public final int getAppIconResId() {
		return R.drawable.app_icon;
	}
	
	@Override
	public final int getAppNameResId() {
		return R.string.app_name;
	}
	
	private AnalyticsTracker analytics;
	
	@Override
	public final AnalyticsTracker getAnalytics() {
		// Built on the first call, then the same instance is returned.
		if (analytics == null)
			analytics = new AppDelegate(this);
		return analytics;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // Stays true when there is no stored configuration yet, so the circles are repositioned in
	    // that case.
	    boolean orientationChanged = true;
	    
        if(configuration != null){
            int diff = newConfig.diff(configuration);
            // Only a change in the screen-layout or screen-size bits counts. A rotation changes
            // the screen size, so it sets this.
            orientationChanged = 0 != (diff & ActivityInfo.CONFIG_SCREEN_LAYOUT) || 0 != (diff & ActivityInfo.CONFIG_SCREEN_SIZE);
        }
	    
		super.onConfigurationChanged(newConfig);

		if(orientationChanged){

            // Moves the circles to fit the new screen dimensions.
            ZhiweiCircleObject.getInstance().adjustPositions();
       }
	}
	
	@Override
	public void onTerminate() {
	    super.onTerminate();
	}
}
