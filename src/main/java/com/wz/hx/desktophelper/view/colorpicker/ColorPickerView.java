/*
 * Draws a horizontal hue gradient, with a marker circle placed at the hue of the current colour,
 * and turns touches into colours. The x of a touch is clamped to the view and mapped to a hue from
 * 0 to 359.9. That hue is converted at full saturation and value, and only a changed colour is
 * stored, redrawn and sent to the listener. setColor moves the marker without notifying the
 * listener, so a caller can set the starting colour quietly.
 */
package com.wz.hx.desktophelper.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A bar of all hues; the finger picks a fully saturated colour from it and the listener is told.
 */
public class ColorPickerView extends View {

    /**
     * Seven stops spread evenly over the width, with the first equal to the last, so both ends of
     * the bar show the colour of hue 0 and 360.
     */
    private static final int[] HUES = { 0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000 };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerListener listener;
    private ScrollView scrollParent;
    /**
     * Stays 0 until setColor is called; hue 0 puts the marker at the left edge.
     */
    private int color;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /**
     * While a colour is dragged, the scroll view does not take the finger.
     */
    public void attachScrollParent(ScrollView parent) {
        this.scrollParent = parent;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);

        // The marker stands at the hue of the current colour, filled with it.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue 180 on a 720 px bar puts the marker at x 360.
        float x = w * hsv[0] / 360f;
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawCircle(x, h / 2f, h / 3f, paint);
        // A white ring is drawn over the filled disc so the marker stands out from the bar behind
        // it, which has the same colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, h / 2f, h / 3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Keeps the parent from intercepting for the whole gesture and lets it intercept again on
        // UP or CANCEL.
        if (scrollParent != null)
            scrollParent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = Math.max(0, Math.min(event.getX(), getWidth()));
            // 359.9 rather than 360 keeps the right edge from wrapping round to hue 0; x 360 of
            // 720 gives 179.95. A zero width maps to hue 0 instead of dividing by zero.
            int picked = Color.HSVToColor(new float[] { getWidth() == 0 ? 0 : 359.9f * x / getWidth(), 1f, 1f });
            if (picked != color) {
                setColor(picked);
                if (listener != null)
                    listener.onColorChanged(picked);
            }
        }
        // Always consuming the event keeps MOVE events coming after DOWN.
        return true;
    }
}
