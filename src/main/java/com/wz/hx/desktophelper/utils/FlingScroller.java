/*
 * Moves a point along two axes over time for the floating circle. fling starts a decelerating
 * motion whose duration and distance come from a spline friction model. startHorizontalScroll and
 * startVerticalScroll retarget one axis using the time the running motion has left. Both kinds of
 * motion share the start, final, delta and timing fields, so a scroll takes over where a fling
 * stands. Nothing here runs on a timer: the caller must poll computeScrollOffset, which advances
 * mCurrX and mCurrY from the animation clock, and then read them through getCurrX and getCurrY.
 */
package com.wz.hx.desktophelper.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
	/**
	 * About 2.358. It is the exponent D in the duration exp(l/(D-1)) and the distance
	 * exp(l*D/(D-1)) in fling, where l is getSplineDeceleration.
	 */
	private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
	private static final float INFLEXION = 0.35f;
	private static final float START_TENSION = 0.5f;
	private static final float P1 = 0.175f;
	private static final float P2 = 0.35000002f;
	private static final int NB_SAMPLES = 100;
	/**
	 * Each table has NB_SAMPLES+1 entries so that index+1 stays valid. SPLINE_POSITION maps a
	 * fraction of the duration to a fraction of the distance, and computeScrollOffset reads it in
	 * BALLISTIC mode.
	 */
	private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
	private static final float[] SPLINE_TIME = new float[NB_SAMPLES + 1];

	/**
	 * In CUBIC mode the point eases through the viscous-fluid interpolator over mDeltaX and
	 * mDeltaY. In BALLISTIC mode it follows the spline table toward mFinalX and mFinalY.
	 */
	private static final int CUBIC = 0;
	private static final int BALLISTIC = 1;

	private int mMode;

	private int mStartX;
	private int mStartY;
	private int mFinalX;
	private int mFinalY;

	private int mMinX;
	private int mMaxX;
	private int mMinY;
	private int mMaxY;

	private int mCurrX;
	private int mCurrY;
	private long mStartTime;
	private int mDuration;
	private float mDurationReciprocal;
	private float mDeltaX;
	private float mDeltaY;
	private boolean mFinished = true;
	private final Interpolator mInterpolator = new ViscousFluidInterpolator();

	private float mVelocity;
	private float mCurrVelocity;
	private int mDistance;

	/**
	 * Friction used by the spline model; setFriction changes it together with mDeceleration.
	 */
	private float mFlingFriction = ViewConfiguration.getScrollFriction();

	static {

		// For each of the 100 time steps alpha, this bisects a monotone cubic in x until its value
		// is within 1e-5 of alpha, then evaluates the companion cubic at that x. x_min1 and y_min1
		// are not reset between steps: alpha only grows, so the previous root stays a valid lower
		// bound and shortens the search.
		float x_min1 = 0.0f;
		float y_min1 = 0.0f;
		for (int i = 0; i < NB_SAMPLES; i++) {
			final float alpha1 = (float) i / NB_SAMPLES;

			float x_max1 = 1.0f;
			float x1, tx1, coef1;
			while (true) {
				x1 = x_min1 + (x_max1 - x_min1) / 2.0f;
				coef1 = 3.0f * x1 * (1.0f - x1);
				tx1 = coef1 * ((1.0f - x1) * P1 + x1 * P2) + x1 * x1 * x1;
				if (Math.abs(tx1 - alpha1) < 1E-5) break;
				if (tx1 > alpha1) x_max1 = x1;
				else x_min1 = x1;
			}
			SPLINE_POSITION[i] = coef1 * ((1.0f - x1) * START_TENSION + x1) + x1 * x1 * x1;

			float y_max1 = 1.0f;
			float y1, dy1, coef2;
			while (true) {
				y1 = y_min1 + (y_max1 - y_min1) / 2.0f;
				coef2 = 3.0f * y1 * (1.0f - y1);
				dy1 = coef2 * ((1.0f - y1) * START_TENSION + y1) + y1 * y1 * y1;
				if (Math.abs(dy1 - alpha1) < 1E-5) break;
				if (dy1 > alpha1) y_max1 = y1;
				else y_min1 = y1;
			}
			SPLINE_TIME[i] = coef2 * ((1.0f - y1) * P1 + y1 * P2) + y1 * y1 * y1;
		}
		// The end points are set to exactly 1 so that a motion reaching t = 1 covers its full
		// distance.
		SPLINE_TIME[NB_SAMPLES] = SPLINE_POSITION[NB_SAMPLES] = 1.0f;

	}

	// Deceleration rate
	private float mDeceleration;

	private boolean mFlywheel;
	/**
	 * Pixels per inch from the display density; for example, density 2.0 gives 320.
	 */
	private final float mPpi;
	private float mPhysicalCoeff;

	// Flywheel behavior is used for apps targeting Honeycomb or newer.
	public FlingScroller(Context context) {
		this(context, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
	}

	private FlingScroller(Context context, boolean flywheel) {
		mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
		mDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
		mFlywheel = flywheel;

		// A fixed 0.84 coefficient feeds the spline distance and duration, separate from
		// mDeceleration, which follows the scroll friction.
		mPhysicalCoeff = computeDeceleration(0.84f);
	}
	
	/**
	 * Converts a friction factor into pixels per second squared: g in m/s², times inches per
	 * meter, times pixels per inch.
	 */
	private float computeDeceleration(float friction) {
		    return    SensorManager.GRAVITY_EARTH // g (m/s^2)
		            * 39.3701f // inch/meter
		            * mPpi
		            * friction;
		}
	/**
	 * Natural log of 0.35·|v| over friction times coefficient. A velocity of 0 gives log(0), which
	 * is negative infinity, so in fling both the duration and the distance come out as 0.
	 */
	private double getSplineDeceleration(float velocity) {
		  return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
	}
	/**
	 * Remaining milliseconds by the animation clock, clamped at 0, so the result stays 0 once
	 * mDuration has passed.
	 */
	public final long getTimeLeft() {
		final long durationMillis = mDuration;
		final long timePassedMillis = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
		final long timeLeftMillis = durationMillis - timePassedMillis;
		return  timeLeftMillis < 0 ? 0 : timeLeftMillis;
	}
	public final void setFriction(float friction) {
		mDeceleration = computeDeceleration(friction);
	    mFlingFriction = friction;		
	}

	/**
	 * X restarts from the given value rather than from mCurrX, so the caller chooses the new
	 * start.
	 */
	public final void startHorizontalScroll(int startValue, int finalValue) {
		mStartX = startValue;
		mFinalX = finalValue;

		mDeltaX = mFinalX - mStartX;
		// The other axis goes on from where it is to its target.
		mStartY = mCurrY;
		mDeltaY = mFinalY - mStartY;
		mFinished = false;
		startScrollTiming();
	}
	
	/**
	 * Turns the motion into a viscous-fluid scroll that takes the time the motion had left.
	 */
	private void startScrollTiming() {
		mMode = CUBIC;
		// The duration must be read through getTimeLeft before mStartTime is reset. If no time is
		// left it is 0, and the next computeScrollOffset jumps straight to the final position.
		mDuration = (int) getTimeLeft();
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mDurationReciprocal = 1.0f / mDuration;
	}

	public final void fling(int startX, int startY, int velocityX, int velocityY) {
		float velocity;
		// With flywheel on, a new fling during an unfinished one can inherit the old speed. In
		// CUBIC mode that speed is estimated from mVelocity, mDeceleration and the elapsed time.
		if (mFlywheel && !mFinished) {
		            	float oldVel = (mMode == BALLISTIC) ? mCurrVelocity : mVelocity - mDeceleration * (int)((AnimationUtils.currentAnimationTimeMillis() - mStartTime)) / 2000.0f;
		            	
		            	float oldVelocityX = (((float) mFinalX) - mStartX);
		            	float oldVelocityY = (((float) mFinalY) - mStartY);
		            	// The old speed is projected onto the direction from start to final. It is
		            	// added only when both axes of the new velocity have the same sign as the
		            	// projection. Because signum of 0 is 0, a zero component on one side must
		            	// be matched by a zero on the other.
		            	float hyp = (float) Math.hypot(oldVelocityX, oldVelocityY);
		            	float ndx = oldVelocityX / hyp;
		            	float ndy = oldVelocityY / hyp;
		            	float oldVelocityX1 = ndx * oldVel;
		            	float oldVelocityY1 = ndy * oldVel;
		            	if (Math.signum(velocityX) == Math.signum(oldVelocityX1) &&
		            			Math.signum(velocityY) == Math.signum(oldVelocityY1)) {
		            		velocityX += oldVelocityX1;
		            		velocityY += oldVelocityY1;
		            	}
		            	
		} 
		
		mMode = BALLISTIC;
		mFinished = false;
		velocity = (float) Math.hypot(velocityX, velocityY);
		mVelocity = velocity;
		// The duration in ms is exp(l/(D-1)) times 1000, so a faster fling gives a larger l and a
		// longer motion.
		mDuration = (int)(Math.exp(getSplineDeceleration(velocity) / (DECELERATION_RATE -1.0)) * 1000);
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		mStartX = startX;
		mStartY = startY;

		// Unit direction of the velocity. At zero velocity the distance is 0, so the 1.0 values
		// cannot move the point.
		float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
		float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

		double totalDistance = 
				mFlingFriction * mPhysicalCoeff * 
				Math.exp(getSplineDeceleration(velocity) * (DECELERATION_RATE / (DECELERATION_RATE -1.0)) );
		
		// velocity comes from hypot and is never negative, so this is the distance itself, or 0 at
		// zero velocity; computeScrollOffset uses it to derive mCurrVelocity.
		mDistance = (int) (totalDistance * Math.signum(velocity));
		
		// The bounds span the whole int range, so the pins below keep mMin <= final <= mMax
		// without limiting the fling.
		mMinX = Integer.MIN_VALUE;
		mMaxX = Integer.MAX_VALUE;
		mMinY = Integer.MIN_VALUE;
		mMaxY = Integer.MAX_VALUE;

		mFinalX = startX + (int) Math.round(totalDistance * coeffX);
		// Pin to mMinX <= mFinalX <= mMaxX
		mFinalX = Math.min(mFinalX, mMaxX);
		mFinalX = Math.max(mFinalX, mMinX);

		mFinalY = startY + (int) Math.round(totalDistance * coeffY);
		// Pin to mMinY <= mFinalY <= mMaxY
		mFinalY = Math.min(mFinalY, mMaxY);
		mFinalY = Math.max(mFinalY, mMinY);		
	}
	public final float getFriction() {
		return mFlingFriction;
	}

	public final void startVerticalScroll(int startValue, int finalValue) {
		mStartY = startValue;
		mFinalY = finalValue;

		mDeltaY = mFinalY - mStartY;
		// The other axis goes on from where it is to its target.
		mStartX = mCurrX;
		mDeltaX = mFinalX - mStartX;
		mFinished = false;
		startScrollTiming();
	}

	public final boolean isFinished() {
		return mFinished;
	}

	public final void forceFinished() {
		mFinished = true;
	}

	public final int getCurrX() {
		return mCurrX;
	}

	public final int getCurrY() {
		return mCurrY;
	}

	public final int getFinalX() {
		return mFinalX;
	}

	public final int getFinalY() {
		return mFinalY;
	}

	/**
	 * Returns true while the motion runs, including on the call that finishes it. Once the motion
	 * is finished it returns false and leaves the position unchanged.
	 */
	public final boolean computeScrollOffset() {
			if (mFinished) {
		            return false;
		    }
		    int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
		    
		    if (timePassed < mDuration) {
		            switch (mMode) {
		                case CUBIC:
		                    float sc = mInterpolator.getInterpolation(timePassed * mDurationReciprocal);
		                    
		                    mCurrX = mStartX + Math.round(sc * mDeltaX);
		                    mCurrY = mStartY + Math.round(sc * mDeltaY);
		                    break;
		                case BALLISTIC:
		                    // The spline is read by linear interpolation. For t = 0.257 the index
		                    // is 25, and distanceCoef = SPLINE_POSITION[25] +
		                    // 0.007·100·(SPLINE_POSITION[26] − SPLINE_POSITION[25]); the slope
		                    // between the two samples is velocityCoef.
		                    final float t = timePassed / (float)mDuration;
		                    final int index = (int) (NB_SAMPLES * t);
		                    float distanceCoef = 1.f;
		                    float velocityCoef = 0.f;
		                    // Keeps index+1 inside the table if rounding makes NB_SAMPLES·t reach
		                    // 100; the full distance is then used with zero speed.
		                    if (index < NB_SAMPLES) {
		                        final float t_inf = (float) index / NB_SAMPLES;
		                        final float t_sup = (float) (index + 1) / NB_SAMPLES;
		                        final float d_inf = SPLINE_POSITION[index];
		                        final float d_sup = SPLINE_POSITION[index + 1];
		                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
		                        distanceCoef = d_inf + (t - t_inf) * velocityCoef;
		                    }
		                    
		                    // Speed in pixels per second: the slope of the distance curve, scaled
		                    // by mDistance over the duration in ms, times 1000.
		                    mCurrVelocity = velocityCoef * mDistance / mDuration * 1000.0f;

		                    mCurrX = mStartX + Math.round((mFinalX - mStartX) * distanceCoef);
		                    // Pin to mMinX <= mCurrX <= mMaxX
		                    mCurrX = Math.min(mCurrX, mMaxX);
		                    mCurrX = Math.max(mCurrX, mMinX);

		                    mCurrY = mStartY + Math.round((mFinalY - mStartY) * distanceCoef);
		                    // Pin to mMinY <= mCurrY <= mMaxY
		                    mCurrY = Math.min(mCurrY, mMaxY);
		                    mCurrY = Math.max(mCurrY, mMinY);

		                    // A fling can end before its duration when rounding already puts both
		                    // axes on their targets.
		                    if (mCurrX == mFinalX && mCurrY == mFinalY) {
		                        mFinished = true;
		                    }
		
		                    break;
		                default:
		                    break;
		            }
		    }
		    else {
		            // Past the duration, both modes snap to the final position and finish, so a
		            // motion that outlives its duration ends exactly on target.
		            mCurrX = mFinalX;
		            mCurrY = mFinalY;
		            mFinished = true;
		    }
		    
		    return true;	
	}
}
