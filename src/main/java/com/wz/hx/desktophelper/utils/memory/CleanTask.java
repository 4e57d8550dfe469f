/*
 * Kills background processes of installed apps and reports progress through onCleanMemory events.
 * runInBackground takes the package-to-process map from MemoryCleaner.getBackgroundProcesses and
 * keeps the installed apps that have an entry. It measures each one's private dirty memory, then
 * kills them one by one, adding each amount to the shared MemoryCleaner.releasedKb that
 * cleanMemory zeroes before starting this task. onPostExecute then clears MemoryCleaner.cleaning
 * and sends a final 100.
 */
package com.wz.hx.desktophelper.utils.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.wz.hx.desktophelper.Constants;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mylib.app.AndroidApp;
import mylib.app.BackgroundTask;
import mylib.app.EventHandler;

final class CleanTask implements BackgroundTask
{
	@Override
	public final void runInBackground()
	{
		AndroidApp appContext = AndroidApp.instance;
		
		ActivityManager activityManager = (ActivityManager) AndroidApp.instance.getSystemService(Context.ACTIVITY_SERVICE);
		Map processMap = MemoryCleaner.getBackgroundProcesses(activityManager);
		
		PackageManager pm = appContext.getPackageManager();
		List<ApplicationInfo> installedAppList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		
		List<ProcessItem> cleanList = new LinkedList<ProcessItem>();
		long totalMemoryInK = 0;
		
		for (ApplicationInfo appInfo : installedAppList)
		{
			ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) processMap.get(appInfo.packageName);
			
			if (runningProcess != null)
			{
				int pid = runningProcess.pid;
				
				// Only one pid is passed, so the returned array has a single entry, read at index
				// 0.
				Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[] {pid});
				
				// Private dirty size in kB; this value feeds both the total and the per-kill
				// progress.
				int memory = memoryInfoArray[0].getTotalPrivateDirty();
				String processName = runningProcess.processName;
				
				ProcessItem pi = new ProcessItem();
				pi.setLabel(appInfo.loadLabel(pm).toString());
				pi.setIcon(appInfo.loadIcon(pm));
				pi.setPackageName(appInfo.packageName);
				pi.setPid(pid);
				pi.setProcessName(processName);
				pi.setMemory(memory);
				// True when the FLAG_SYSTEM bit is set in the app's flags.
				pi.setSystemApp((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
				
				totalMemoryInK += pi.getMemory();
				cleanList.add(pi);
			}
		}
		
		// Killing starts only after the first loop, so totalMemoryInK already holds the full sum
		// when the first percentage is computed.
		for (ProcessItem process : cleanList)
		{
			activityManager.killBackgroundProcesses(process.getPackageName());
			MemoryCleaner.releasedKb += process.getMemory();
			
			// Kills of 100, 200 and 100 kB out of 400 report 25, 75 and 100; with no memory measured
			// each reports 0.
			EventHandler.notifyEvent(Constants.CircleEvents.onCleanMemory, (int) (MemoryCleaner.releasedKb * 100L / Math.max(totalMemoryInK, 1)));
		}
	}
	
	@Override
	public final void onPostExecute()
	{
		MemoryCleaner.cleaning = false;
		EventHandler.notifyEvent(Constants.CircleEvents.onCleanMemory, 100);
	}
}
