/*
 * Serializable per-network ad statistics; new records start at score 50.
 */
package com.wz.hx.desktophelper.ad;

import java.io.Serializable;

final class AdStatRecord implements Serializable {
	int score = 50;

	int showCount = 0;

	long totalDuration;

	AdStatRecord() {
	}
}
