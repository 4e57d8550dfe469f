/*
 * Callback that ad wrappers fire once their ad first appears.
 */
package com.wz.hx.desktophelper.ad;

public interface AdListener {
	void onAdShown();
}
