/*
 * Wraps a Facebook banner ad, driven through reflection. The constructor builds an AdView for the
 * page's placement and a proxy of the SDK's AdListener that routes callbacks to onEvent. It also
 * caches the loadAd, destroy and setAdListener methods in static fields. load() calls loadAd;
 * onAdLoaded reports the first successful load, and each onError records a failure.
 */
package com.wz.hx.desktophelper.ad;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mylib.app.Log2;

final class FacebookAd extends ProxyAd {
	private static Method loadAdMethod;
	private static Method destroyMethod;
	private static Method setListenerMethod = null;

	FacebookAd(Context context, String pageName) {
		try {
			Class<?> cls = Class.forName("com.facebook.ads.AdView");
			Class<?> sizeCls = Class.forName("com.facebook.ads.AdSize");
			Constructor constructor = cls.getConstructor(new Class[] { Context.class, String.class, sizeCls });

			String adPlace = "YOUR_FACEBOOK_SETTING_PLACEMENT_ID";
			if ("PageViewAction".equals(pageName))
				adPlace = "YOUR_FACEBOOK_ACTION_PLACEMENT_ID";

			// The size is read reflectively from the static BANNER_HEIGHT_50 field of AdSize.
			View adView = (View) constructor.newInstance(new Object[] { context, adPlace, sizeCls.getField("BANNER_HEIGHT_50").get(sizeCls) });
			Class<?> listenerCls = Class.forName("com.facebook.ads.AdListener");
			this.target = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { listenerCls }, this);
			// Each method lookup runs once; later instances reuse the cached handles.
			if (setListenerMethod == null)
				setListenerMethod = cls.getDeclaredMethod("setAdListener", new Class[] { listenerCls });
			if (loadAdMethod == null)
				loadAdMethod = cls.getDeclaredMethod("loadAd");
			if (destroyMethod == null)
				destroyMethod = cls.getDeclaredMethod("destroy");
			this.view = adView;
		} catch (Exception e) {
			Log2.error(e);
			this.view = null;
		}
	}

	@Override
	public final ADEntry.ADType getAdType() {
		return ADEntry.ADType.facebook;
	}

	@Override
	protected final Object onEvent(String method, Object[] args) {
		if ("onAdLoaded".equals(method)) {
			// Success here is counted on the first load callback, measured from the timestamp
			// taken in load().
			if (!this.shown) {
				this.listener.onAdShown();
				AdStatManager.getInstance().recordSuccess(this, System.currentTimeMillis() - this.loadStartTime);
				this.shown = true;
			}
		} else if ("onError".equals(method)) {
			// The second callback argument is logged as text before the failure is counted.
			String message = args[1].toString();
			Log2.debug(message);
			AdStatManager.getInstance().recordFailure(this);
		}
		return null;
	}

	@Override
	public final void load() {
		super.load();
		// Skipped when reflection failed or after destroy has cleared the view.
		if (loadAdMethod == null || this.view == null)
			return;
		try {
			loadAdMethod.invoke(this.view);
		} catch (Exception e) {
			Log2.error(e);
		}
	}

	@Override
	public final void destroy() {
		super.destroy();
		if (destroyMethod != null && this.view != null) {
			try {
				destroyMethod.invoke(this.view);
			} catch (Exception e) {
				Log2.error(e);
			}
		}
		// Clearing the view makes later load calls return early and getView return null.
		this.view = null;
	}

	@Override
	protected final Method getListenerMethod() {
		return setListenerMethod;
	}
}
