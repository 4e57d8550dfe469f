/*
 * Draws a floating circle in its own overlay window and turns touches into clicks, double clicks,
 * directional actions, long presses, drags and flings. onTouchEvent moves status from idle to
 * begin_touch, then to inner_dragging (a short drag that selects a direction) or, through
 * LongPressTask, to global_dragging (moving the window). ClickTask, LongPressTask and
 * DirectionRepeater are posted on AndroidApp.mainHandler and read this view's package-private
 * fields. Flings come from the GestureDetector that initGestureDetector creates; onDraw advances
 * the FlingScroller each frame, and clampToScreen keeps the window on screen, redirecting the
 * scroll when an edge is hit.
 */
package com.wz.hx.desktophelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.wz.hx.desktophelper.Constants;
import com.wz.hx.desktophelper.stat.CircleStatData;
import com.wz.hx.desktophelper.utils.CircleConfig;
import com.wz.hx.desktophelper.utils.FlingScroller;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject;
import com.wz.hx.desktophelper.utils.ZhiweiCircleObject.DirClickType;

import mylib.app.AndroidApp;
import mylib.app.EventHandler;
import mylib.app.Log2;
import mylib.utils.AppState;
import mylib.utils.Preferences;
import mylib.utils.UiUtils;

@SuppressLint("NewApi")
public class ZhiweiCircleView extends View implements GestureDetector.OnGestureListener {
    /**
     * idle means no touch; begin_touch means the finger is down but the gesture is not yet
     * classified; inner_dragging means the finger moved away after half the long-press time;
     * global_dragging means the window follows the finger after a long press with the move action.
     */
    public static enum Status {

        idle,
        begin_touch,
        inner_dragging,
        global_dragging,
    }
    Status status = Status.idle;
    /**
     * Width and height of the window in pixels, 50 dp.
     */
    public static final int size = UiUtils.dpToPx(50.0F);
    /**
     * A drag counts as a direction once it passes half the size; at 150 px that is 75 px.
     */
    private final static int dirThreshold = size * 50 / 100;
    /**
     * Largest movement still taken as a tap, and the most the other axis may drift during a
     * directional drag: 40% of size, 60 px at 150 px.
     */
    private final static int slopTolerance = size * 10 / 25;
    /**
     * A second tap within this many ms is a double click; a single click waits this long before
     * firing.
     */
    private static long doubleTapTimeout = 300L;
    /**
     * Long-press delay in ms; it is also the repeat period and, halved, the wait before a drag can
     * become inner_dragging.
     */
    static long longPressTimeout = 500L;

    private WindowManager windowManager;
    private final CircleConfig config;
    private Paint paint;
    private Shader gradientShader;
    private int alpha;

    FlingScroller scroller;

    /**
     * Raw screen coordinates: the last* pair comes from the previous event and is used for window
     * moves; the down* pair comes from ACTION_DOWN and is used for tap and drag checks.
     */
    private int lastRawX = 0, lastRawY = 0, downRawX = 0, downRawY = 0;
    private Runnable longPressTask = new LongPressTask(this);

    DirectionRepeater directionRepeater = new DirectionRepeater(this);

    private long touchDownTime = 0L;

    private GestureDetector gestureDetector;

    public ZhiweiCircleView(Context context, CircleConfig config) {
        super(context);
        this.config = config;
        paint = new Paint();
        paint.setAntiAlias(true);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        scroller = new FlingScroller(context);
        scroller.setFriction(0.02f);
    }

    /**
     * Redraws only when the status actually changes; postInvalidate also works when called off the
     * UI thread.
     */
    void setStatus(Status status) {
        if (this.status != status) {
            this.status = status;
            postInvalidate();
        }
    }

    /**
     * Shifts the window, clamps it to the screen and applies the result; moveBy(0, 0) just
     * re-clamps and re-applies the current position.
     */
    final void moveBy(int offsetX, int offsetY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        params.x += offsetX;
        params.y += offsetY;

        clampToScreen(params);
        windowManager.updateViewLayout(this, params);
    }

    /**
     * Treats x and y as offsets of the window's center from the screen center, so x stays within
     * ±(screenWidth/2 − width/2): a 1080 px wide screen and a 150 px window give −465..465.
     * Returns whether any coordinate was clamped; if a fling is still running, it also redirects
     * the scroll away from the edge that was hit.
     */
    private boolean clampToScreen(WindowManager.LayoutParams layoutParams) {

        boolean reachScreenEdge = false;
        DirClickType edgeX = null, edgeY = null;
        int halfSize = layoutParams.width >> 1, screenWidth = AppState.screenWidth >> 1, screenHeight = AppState.screenHeight >> 1;

        if (layoutParams.x < -screenWidth + halfSize) {
            layoutParams.x = -screenWidth + halfSize;
            edgeX = DirClickType.left;
        } else if (layoutParams.x > screenWidth - halfSize) {
            layoutParams.x = screenWidth - halfSize;
            edgeX = DirClickType.right;
        }

        if (layoutParams.y < -screenHeight + halfSize) {
            layoutParams.y = -screenHeight + halfSize;
            edgeY = DirClickType.top;
        } else if (layoutParams.y > screenHeight - halfSize) {
            layoutParams.y = screenHeight - halfSize;
            edgeY = DirClickType.bottom;
        }

        reachScreenEdge = edgeX != null || edgeY != null;

        if (reachScreenEdge) {
            if (!scroller.isFinished()) {
                int startX = layoutParams.x, startY = layoutParams.y, destX = scroller.getFinalX(), destY = scroller.getFinalY();
                long timeLeft = scroller.getTimeLeft();

                // Hitting a corner stops the fling outright.
                if (edgeX != null && edgeY != null) {
                    scroller.forceFinished();
                } else if (edgeX != null) {
                    if (edgeX == DirClickType.left) {
                        // The final x is mirrored about the left screen edge, pushed further in by
                        // config.scale times the overshoot, and halved below. With a half width of
                        // 540 and destX −700 this gives −380 − 160 × scale, which is −540 at scale
                        // 1 and −270 after halving.
                        destX = (int) (-screenWidth - screenWidth - destX - Math.abs(destX + screenWidth) * config.scale);
                        // With under 200 ms left and the new target more than half a window inside
                        // the edge, the target is set to the clamp boundary before the halving.
                        if (timeLeft < 200 && destX + screenWidth > halfSize) {
                            destX = halfSize - screenWidth;
                        }
                    } else {
                        destX = (int) (screenWidth + screenWidth - destX + Math.abs(destX - screenWidth) * config.scale);
                        if (timeLeft < 200 && screenWidth - destX > halfSize) {
                            destX = screenWidth - halfSize;
                        }
                    }

                    destX /= 2;

                    scroller.startHorizontalScroll(startX, destX);
                } else {
                    if (edgeY == DirClickType.top) {
                        // Same mirroring about the top edge, with a fixed factor of 7/10 for the
                        // overshoot and no halving.
                        destY = -screenHeight - screenHeight - destY - Math.abs(destY + screenHeight) * 7 / 10;

                        if (timeLeft < 200 && destY + screenHeight > halfSize) {
                            destY = halfSize - screenHeight;
                        }
                    } else {
                        destY = screenHeight + screenHeight - destY + Math.abs(destY - screenHeight) * 7 / 10;
                        if (timeLeft < 200 && screenHeight - destY > halfSize) {
                            destY = screenHeight - halfSize;
                        }
                    }
                    scroller.startVerticalScroll(startY, destY);
                }

                // Each edge hit multiplies friction by 2.5 until it reaches 0.1 or more (0.02,
                // 0.05, 0.125), after which it stays; onFling resets it to 0.02.
                if (scroller.getFriction() < 0.1f) {
                    scroller.setFriction(scroller.getFriction() * 2.5f);
                }
            }
        }

        return reachScreenEdge;
    }

    /**
     * Reads dragDx and dragDy and tries the axis with the larger movement first. A direction needs
     * more than dirThreshold on its own axis and less than slopTolerance on the other, otherwise
     * the result is null. At a size of 150 px, a drag of (80, 20) gives right and (80, 70) gives
     * null.
     */
    private DirClickType resolveDirection() {

        DirClickType dir = null;

        if (Math.abs(dragDx) > Math.abs(dragDy)) {
            if (dragDx > dirThreshold && Math.abs(dragDy) < slopTolerance) {
                dir = DirClickType.right;
            } else if (dragDx < -dirThreshold && Math.abs(dragDy) < slopTolerance) {
                dir = DirClickType.left;
            } else if (dragDy > dirThreshold && Math.abs(dragDx) < slopTolerance) {
                dir = DirClickType.bottom;
            } else if (dragDy < -dirThreshold && Math.abs(dragDx) < slopTolerance) {
                dir = DirClickType.top;
            }
        } else {
            if (dragDy > dirThreshold && Math.abs(dragDx) < slopTolerance) {
                dir = DirClickType.bottom;
            } else if (dragDy < -dirThreshold && Math.abs(dragDx) < slopTolerance) {
                dir = DirClickType.top;
            } else if (dragDx > dirThreshold && Math.abs(dragDy) < slopTolerance) {
                dir = DirClickType.right;
            } else if (dragDx < -dirThreshold && Math.abs(dragDy) < slopTolerance) {
                dir = DirClickType.left;
            }
        }

        return dir;
    }

    /**
     * Any exception from removeView, such as for a view that is not attached, is logged instead of
     * thrown.
     */
    public final void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            Log2.error(e);
        }
    }

    /**
     * Adds the view as a size × size overlay window at the given center offsets. The position is
     * clamped first so the window starts fully on screen, and FLAG_NOT_FOCUSABLE leaves key input
     * to the windows below.
     */
    public final void showAt(int x, int y) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.NO_GRAVITY;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        lp.width = size;
        lp.height = lp.width;
        lp.x = x;
        lp.y = y;

        clampToScreen(lp);

        setStatus(Status.idle);
        windowManager.addView(this, lp);
    }

    /**
     * Clamps the passed params before applying them, so callers may pass positions that are off
     * screen.
     */
    public final void updateLayout(WindowManager.LayoutParams layoutParams) {
        clampToScreen(layoutParams);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Reads the layout params, so it must be called after showAt; the sweep gradient is centered
     * in the window. A null alpha keeps the current idle alpha, and colors needs at least one
     * entry because the first is appended.
     */
    public final void setRingColors(int[] colors, Integer alpha) {

        if (alpha != null) {
            this.alpha = alpha;
        }

        int[] ringColors = new int[colors.length + 1];

        for (int i = 0; i < colors.length; i++) {
            ringColors[i] = colors[i];
        }

        //repeat the first color to close the sweep gradient
        ringColors[colors.length] = colors[0];

        int center = getLayoutParams().width >> 1;

        gradientShader = new SweepGradient(center, center, ringColors, null);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // On the first draw while lastActiveTime is 0, the current time is stored in preferences
        // and onCircleActive is sent; after that the check fails.
        if (Constants.lastActiveTime == 0) {
            long time = System.currentTimeMillis();
            Preferences.getInstance().putLong(Constants.MySPKey.last_active_time.name(), time);
            Constants.lastActiveTime = time;

            EventHandler.notifyEvent(Constants.CircleEvents.onCircleActive);
        }

        // Ring radius, about 27% of size: 40 px at 150 px.
        int circleR = size * 10 / 37;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        int debugLevel = AndroidApp.instance.getDebugLevel();
        // From debug level 10, a window-hosted view gets a red outline, and a view in any other
        // parent gets a radius derived from its own width.
        if (debugLevel >= 10) {
            if (layoutParams instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;

                paint.setShader(null);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);

                canvas.drawRect(0, 0, params.width, params.height, paint);
            } else {
                circleR = layoutParams.width * 10 / 23;
            }
        }

        // A running fling advances one step per draw: take the next position, clamp it (which may
        // redirect the scroll at an edge), request another frame and apply the layout.
        boolean isRunning = !scroller.isFinished();
        if (isRunning) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;
            boolean scrolling = scroller.computeScrollOffset();

            params.x = scroller.getCurrX();
            params.y = scroller.getCurrY();

            clampToScreen(params);
            postInvalidate();
            windowManager.updateViewLayout(this, layoutParams);

            // The position is saved into config only while the scroller reports it is still
            // moving.
            if (scrolling) {
                config.offsetX = params.x;
                config.size = params.y;
                config.save();
            }
        }

        int circleX = layoutParams.width >> 1;
        int circleY = layoutParams.height >> 1;

        //background
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The configured alpha applies only when idle and not flinging; otherwise the fill is
        // opaque.
        paint.setAlpha(status == Status.idle && !isRunning ? alpha : 0xFF);
        canvas.drawCircle(circleX, circleY, circleR, paint);

        //outer ring
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is a sixth of the radius: 6 px for a radius of 40.
        paint.setStrokeWidth(circleR * 10 / 60);
        paint.setColor(Color.GRAY);
        paint.setAlpha(0x88);
        canvas.drawCircle(circleX, circleY, circleR, paint);

        //inner ring
        paint.setStrokeWidth(circleR * 10 / 60);
        paint.setAlpha(0x88);
        paint.setShader(gradientShader);

        // During an inner drag the inner ring shifts toward the resolved direction by a quarter of
        // the width: 37 px for a 150 px window.
        if (status == Status.inner_dragging) {
            DirClickType dir = resolveDirection();
            int delta = circleX >> 1;
            if (dir != null) {
                if (dir == DirClickType.right) {
                    circleX += delta;
                } else if (dir == DirClickType.left) {
                    circleX -= delta;
                } else if (dir == DirClickType.bottom) {
                    circleY += delta;
                } else if (dir == DirClickType.top) {
                    circleY -= delta;
                }
            }
        }

        // The inner ring radius is 40/55 of circleR: 29 px for 40.
        canvas.drawCircle(circleX, circleY, circleR * 40 / 55, paint);
    }

    /**
     * Offset of the finger from the down point during an inner drag; reset to 0 on touch-down and
     * at the end of each gesture.
     */
    private int dragDx, dragDy;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        if (!isEnabled()) {
            result = false;
        } else {
            int action = event.getAction();
            // The detector sees every event first, so a fling it reports during ACTION_UP has
            // already started the scroller when the up branch below checks it.
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }

            int rawX = (int) event.getRawX(), rawY = (int) event.getRawY();

            if (action == MotionEvent.ACTION_DOWN) {

                // A new touch stops any fling, clears a pending long press and any direction
                // repeat, and schedules a new long press.
                if (!scroller.isFinished()) {
                    scroller.forceFinished();
                }

                AndroidApp.mainHandler.removeCallbacks(longPressTask);

                setStatus(Status.begin_touch);

                lastRawX = rawX;
                lastRawY = rawY;

                downRawX = rawX;
                downRawY = rawY;

                dragDx = dragDy = 0;

                directionRepeater.stopRepeat();

                touchDownTime = System.currentTimeMillis();
                AndroidApp.mainHandler.postDelayed(longPressTask, longPressTimeout);

            } else if (action == MotionEvent.ACTION_MOVE) {
                // A drag becomes inner_dragging only after half of longPressTimeout (250 ms) and
                // beyond slopTolerance from the down point; earlier movement leaves the status
                // unchanged.
                if (status == Status.begin_touch && System.currentTimeMillis() - touchDownTime > (longPressTimeout >> 1)) {
                    if (Math.abs(rawX - downRawX) > slopTolerance || Math.abs(rawY - downRawY) > slopTolerance) {
                        if (status != Status.inner_dragging) {
                            Log2.debug("begin inner draging");
                        }
                        AndroidApp.mainHandler.removeCallbacks(longPressTask);
                        setStatus(Status.inner_dragging);
                    }
                } else if (status == Status.inner_dragging) {

                    dragDx = rawX - downRawX;
                    dragDy = rawY - downRawY;
                    invalidate();

                    DirClickType dir = resolveDirection();

                    if (dir == null) {
                        directionRepeater.stopRepeat();
                    } else if (dir != directionRepeater.direction) {
                        directionRepeater.startRepeat(dir);
                    }

                } else if (status == Status.global_dragging) {
                    // The window follows the finger by the change since the previous event.
                    moveBy(rawX - lastRawX, rawY - lastRawY);
                }

                // Updated on every move whatever the status, so a global drag starts from the
                // latest finger position.
                lastRawX = rawX;
                lastRawY = rawY;

            } else {
                // ACTION_UP classifies the gesture; any other action reaching this branch, such as
                // cancel, only ends it below.
                if (action == MotionEvent.ACTION_UP) {
                    // A fling started on this release cancels any pending single click and resets
                    // the double-tap timing.
                    if (!scroller.isFinished()) {
                        AndroidApp.mainHandler.removeCallbacks(clickTask);
                        lastTapTime = 0;
                    } else {
                        // A tap is a release while still in begin_touch, within slopTolerance of
                        // the down point on both axes.
                        boolean tapped = status == Status.begin_touch && Math.abs(downRawX - rawX) < slopTolerance && Math.abs(downRawY - rawY) < slopTolerance;
                        if (tapped) {
                            long now = System.currentTimeMillis();
                            long sinceLastTap = (now - lastTapTime);

                            AndroidApp.mainHandler.removeCallbacks(clickTask);
                            // A second tap within 300 ms is a double click, and the pending single
                            // click is dropped. Otherwise this tap's time is kept and ClickTask
                            // fires after 300 ms unless another tap comes first.
                            if (sinceLastTap < doubleTapTimeout) {
                                ZhiweiCircleObject.getInstance().onDoubleClick(this);
                                lastTapTime = 0;
                            } else {
                                lastTapTime = now;
                                AndroidApp.mainHandler.postDelayed(clickTask, doubleTapTimeout);
                            }
                        } else if (status == Status.inner_dragging) {
                            // A directional click fires on release only if the repeater never ran,
                            // so a held direction does not also fire a click.
                            if (directionRepeater.elapsedTime == 0) {
                                DirClickType dir = resolveDirection();
                                if (dir != null) {
                                    ZhiweiCircleObject.getInstance().handleDirClick(this, dir);
                                }
                            }
                        }
                    }
                }

                if (status == Status.global_dragging) {
                    // Undoes the −size/4 shift applied when the long-press move began, then stores
                    // the final window position in config.
                    moveBy(size >> 2, size >> 2);

                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                    config.offsetX = layoutParams.x;
                    config.size = layoutParams.y;
                    config.save();
                } else {
                    // Re-clamps and re-applies the current position.
                    moveBy(0, 0);
                }

                // Every gesture end returns to idle and stops repeats and any pending long press.
                setStatus(ZhiweiCircleView.Status.idle);

                directionRepeater.stopRepeat();
                AndroidApp.mainHandler.removeCallbacks(longPressTask);
                lastRawX = lastRawY = downRawX = downRawY = 0;
                dragDx = dragDy = 0;
            }
        }

        return result;
    }

    /**
     * Package-private so ClickTask can cancel itself and reset lastTapTime; lastTapTime is 0 when
     * no first tap is waiting.
     */
    Runnable clickTask = new ClickTask(this);
    long lastTapTime = 0L;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean triggered = false;

        // Flings are ignored during an inner drag. Otherwise a fling cancels the pending click,
        // restores the base friction of 0.02 and starts from the window's current position, with
        // onDraw stepping it; returning true reports the fling as handled.
        if (status != Status.inner_dragging) {
            triggered = true;
            AndroidApp.mainHandler.removeCallbacks(clickTask);

            if (!scroller.isFinished()) {
                scroller.forceFinished();
            }
            scroller.setFriction(0.02f);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            scroller.fling(params.x, params.y, (int) velocityX, (int) velocityY);
            postInvalidate();
            AndroidApp.instance.getAnalytics().trackEvent(CircleStatData.EventCategroy.evt_circle, "fling");
        }
        return triggered;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Until this is called no flings are detected, because onTouchEvent skips a null detector.
     */
    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(this);
    }
}
