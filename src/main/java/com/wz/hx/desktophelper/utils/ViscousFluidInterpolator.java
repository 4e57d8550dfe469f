/*
 * Maps animation progress from 0..1 to eased progress for FlingScroller's CUBIC mode. It uses an
 * exponential curve normalized so that input 1 gives 1.
 */
package com.wz.hx.desktophelper.utils;

import android.view.animation.Interpolator;

final class ViscousFluidInterpolator implements Interpolator {
	/** Controls the viscous fluid effect (how much of it). */
	private static final float VISCOUS_FLUID_SCALE = 8.0f;

	private static final float VISCOUS_FLUID_NORMALIZE;
	private static final float VISCOUS_FLUID_OFFSET;

	static {
		// normalize so that the interpolation reaches 1 at input 1
		VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
		// Holds whatever rounding leaves between the normalized end value and 1. getInterpolation
		// adds it only to positive results, so input 0 still maps to 0.
		VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
	}

	private static float viscousFluid(float x) {
		x *= VISCOUS_FLUID_SCALE;
		// The two branches meet at scaled x = 1, which is input 0.125. The first gives 1 − (1 −
		// 1/e) = 1/e and the second gives 1/e + 0, so the curve is continuous.
		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			float start = 0.36787945f;// 1/e
			x = 1.0f - (float) Math.exp(1.0f - x);
			x = start + (x * (1.0f - start));
		}
		return x;
	}

	@Override
	public final float getInterpolation(float input) {
		final float interpolated = VISCOUS_FLUID_NORMALIZE
				* viscousFluid(input);
		if (interpolated > 0) {
			return interpolated + VISCOUS_FLUID_OFFSET;
		}
		return interpolated;
	}
}
