/*
 * Wraps a Baidu banner ad, created entirely through reflection. The constructor builds the AdView
 * for the page's placement and a dynamic proxy of AdViewListener whose calls reach onEvent.
 * onEvent reports the first show and each failure to AdStatManager.
 */
package com.wz.hx.desktophelper.ad;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mylib.app.Log2;

final class BaiduAd extends ProxyAd {
	private static Method listenerSetter = null;

	BaiduAd(Context context, String pageName) {
		try {
			Class<?> cls = Class.forName("com.baidu.mobads.AdView");
			Method method = cls.getDeclaredMethod("setAppSid", new Class[] { Context.class, String.class });
			method.invoke(cls, new Object[] { context, "YOUR_BAIDU_APP_SID" });
			Constructor constructor = cls.getConstructor(new Class[] { Context.class, String.class });

			String adPlace = "YOUR_BAIDU_SETTING_AD_PLACE_ID";
			// Only the action page gets its own placement; every other page name uses the settings
			// placement.
			if ("PageViewAction".equals(pageName))
				adPlace = "YOUR_BAIDU_ACTION_AD_PLACE_ID";

			View adView = (View) constructor.newInstance(new Object[] { context, adPlace });
			Class<?> listenerCls = Class.forName("com.baidu.mobads.AdViewListener");
			this.target = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { listenerCls }, this);
			// The setter lookup is cached in a static field and reused by later instances through
			// getListenerMethod.
			if (listenerSetter == null)
				listenerSetter = cls.getDeclaredMethod("setListener", new Class[] { listenerCls });
			this.view = adView;
		} catch (Exception e) {
			Log2.error(e);
			// After any reflection failure, getView returns null.
			this.view = null;
		}
	}

	@Override
	public final ADEntry.ADType getAdType() {
		return ADEntry.ADType.baidu;
	}

	@Override
	protected final Object onEvent(String method, Object[] args) {
		if ("onAdShow".equals(method)) {
			// The shown flag lets only the first onAdShow count; the interval runs from the
			// timestamp taken in load().
			if (!this.shown) {
				this.shown = true;
				this.listener.onAdShown();
				AdStatManager.getInstance().recordSuccess(this, System.currentTimeMillis() - this.loadStartTime);
			}
		} else if ("onAdFailed".equals(method)) {
			AdStatManager.getInstance().recordFailure(this);
		}
		return null;
	}

	@Override
	protected final Method getListenerMethod() {
		return listenerSetter;
	}
}
