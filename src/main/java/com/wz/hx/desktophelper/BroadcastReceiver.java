/*
 * Receiver that ignores every broadcast, since onReceive does nothing.
 */
package com.wz.hx.desktophelper;

import android.content.Context;
import android.content.Intent;

public class BroadcastReceiver extends android.content.BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
