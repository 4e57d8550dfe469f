/*
 * Application base that, after the library's per-process setup, starts KeepAliveService only in
 * the process whose name equals the package name.
 */
package com.wz.hx.desktophelper;

import android.content.Intent;

import mylib.app.AndroidApp;

public abstract class CircleApp extends AndroidApp {

	@Override
	protected void initOnPackage(String processName) {
		super.initOnPackage(processName);
		
		if(getPackageName().equals(processName)){

            Intent it = new Intent();
            it.setClass(this, KeepAliveService.class);
            startService(it);
		}
	}

}
