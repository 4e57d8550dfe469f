/*
 * Holds the state that ad wrappers share. setListener installs the wrapper's listener object on
 * the ad view through a setter that the subclass supplies. load() stamps the time used to measure
 * load duration.
 */
package com.wz.hx.desktophelper.ad;

import android.view.View;

import java.lang.reflect.Method;

import mylib.app.Log2;

abstract class BaseAd implements ADEntry {
	protected Object target;
	protected View view;
	protected AdListener listener;
	protected long loadStartTime;
	protected boolean shown = false;

	@Override
	public final void setListener(AdListener listener) {
		Method setListenerMethod = getListenerMethod();
		if (setListenerMethod == null)
			return;
		try {
			if (listener == null)
				setListenerMethod.invoke(this.view, new Object[] { null });
			else
				setListenerMethod.invoke(this.view, this.target);

			// The listener is stored only after the setter call succeeds.
			this.listener = listener;
		} catch (Exception ex) {
			Log2.error(ex);
		}
	}

	@Override
	public void load() {
		this.loadStartTime = System.currentTimeMillis();
	}

	@Override
	public void destroy() {
	}

	@Override
	public final View getView() {
		return this.view;
	}

	protected abstract Method getListenerMethod();
}
