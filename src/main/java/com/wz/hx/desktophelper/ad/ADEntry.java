package com.wz.hx.desktophelper.ad;

import android.view.View;

/**
 * getView returns null in the shown implementations when the SDK view could not be built.
 */
public abstract interface ADEntry {
	public abstract void setListener(AdListener paramIAd);

	public abstract void load();

	public abstract void destroy();

	public abstract ADEntry$ADType getAdType();

	public abstract View getView();
}
