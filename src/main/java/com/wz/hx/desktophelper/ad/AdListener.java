package com.wz.hx.desktophelper.ad;

public abstract interface AdListener {
	/**
	 * Called at most once per ad instance, guarded by its shown flag.
	 */
	public abstract void onAdShown();
}
