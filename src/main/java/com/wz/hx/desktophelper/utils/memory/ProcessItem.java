/*
 * Holds what CleanTask records about one running app process: label, icon, pid, package and
 * process name, memory, and whether it is a system app.
 */
package com.wz.hx.desktophelper.utils.memory;

import android.graphics.drawable.Drawable;

public final class ProcessItem
{
	private String		label;
	private Drawable	icon;
	private int			pid;
	private String		packageName;
	private String		processName;
	/**
	 * Private dirty memory in kB, as read by CleanTask.
	 */
	private int			memory;
	
	private boolean		systemApp;
	/**
	 * Starts true for every new item.
	 */
	private boolean		selected	= true;
	
	public final String getPackageName()
	{
		return packageName;
	}
	
	public final void setPid(int pid)
	{
		this.pid = pid;
	}
	
	public final void setIcon(Drawable icon)
	{
		this.icon = icon;
	}
	
	public final void setLabel(String label)
	{
		this.label = label;
	}
	
	public final void setSystemApp(boolean systemApp)
	{
		this.systemApp = systemApp;
	}
	
	
	public final int getMemory()
	{
		return memory;
	}
	
	public final void setMemory(int memory)
	{
		this.memory = memory;
	}
	
	
	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	
	public final void setProcessName(String processName)
	{
		this.processName = processName;
	}
	
	
}
