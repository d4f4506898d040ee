/*
 * Draws a three-quarter arc that turns while running is true. Each onDraw draws the arc, advances
 * its start by 10 degrees and asks for the next frame, so the loop keeps itself going. It ends
 * when stopLoading clears the flag and hides the view.
 */
package com.talrorex.songlyrics.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc, shown from startLoading until stopLoading.
 */
public class LoaderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private float angle;

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x3f, 0x51, 0xb5));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void startLoading() {
        running = true;
        setVisibility(VISIBLE);
        // Needed to restart the loop after stopLoading, because onDraw then returned without
        // asking for another frame.
        invalidate();
    }

    public void stopLoading() {
        running = false;
        setVisibility(GONE);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // Taking off the stroke width keeps the stroke, which is drawn centred on the oval, inside
        // the view; a 100 by 60 view gives a 54-pixel square at left 23, top 3.
        float size = Math.min(getWidth(), getHeight()) - 6;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, angle, 270, false, paint);
        // 36 frames make a full turn; the remainder keeps the angle within 0 to 350.
        angle = (angle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
