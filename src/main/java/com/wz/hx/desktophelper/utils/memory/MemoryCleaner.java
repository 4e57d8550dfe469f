/*
 * Starts a memory clean and finds the processes to kill. cleanMemory resets releasedKb, sets
 * cleaning, sends progress 0 and runs CleanTask, which calls getBackgroundProcesses and updates
 * both static fields.
 */
package com.wz.hx.desktophelper.utils.memory;

import android.app.ActivityManager;

import com.wz.hx.desktophelper.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mylib.app.AndroidApp;
import mylib.app.EventHandler;

public final class MemoryCleaner
{
	public static boolean			cleaning	= false;
	public static long				releasedKb	= 0L;
	
	public static Map getBackgroundProcesses(ActivityManager am)
	{
		Map map = new HashMap();
		
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		
		String myPkgName = AndroidApp.instance.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : appList)
		{
			// Importance numbers grow as a process matters less, so this keeps visible and
			// lower-priority processes and skips foreground ones.
			if (process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
			{
				String pkgList[] = process.pkgList;
				
				for (int i = 0; i < pkgList.length; i++)
				{
					String pkgName = pkgList[i];
					// Skips this app's own package, names without a dot and names starting with
					// com.android.
					if (pkgName != null && !pkgName.equals(myPkgName) && pkgName.indexOf('.') >= 0 && !pkgName.startsWith("com.android."))
					{
						// A package listed in several processes keeps the last process seen.
						map.put(pkgName, process);
					}
				}
			}
		}
		
		return map;
	}
	
	public static void cleanMemory()
	{
		releasedKb = 0L;
		cleaning = true;
		EventHandler.notifyEvent(Constants.CircleEvents.onCleanMemory, 0);
		
		AndroidApp.runTask(new CleanTask());
	}
}
