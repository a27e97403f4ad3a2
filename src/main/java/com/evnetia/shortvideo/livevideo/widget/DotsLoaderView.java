/*
 * onDraw both paints the dots and drives the animation: each draw advances the bright dot by one
 * and schedules the next draw STEP_MS later. The chain of draws stops once a draw finds the view
 * hidden or detached.
 */
package com.evnetia.shortvideo.livevideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A loading indicator: three white dots in a row, one of them bright at a time, moving along
 * while the view is shown.
 */
public class DotsLoaderView extends View {

    private static final int DOTS = 3;
    private static final long STEP_MS = 250;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mActive;

    public DotsLoaderView(Context context) {
        this(context, null);
    }

    public DotsLoaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into three equal cells. For a 120 by 40 pixel view: gap 40, radius
        // min(40, 40) / 4 = 10, with dot centres at x 20, 60 and 100.
        float gap = getWidth() / (float) DOTS;
        float radius = Math.min(gap, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            mPaint.setAlpha(i == mActive ? 255 : 90);
            canvas.drawCircle(gap * i + gap / 2f, getHeight() / 2f, radius, mPaint);
        }
        // Advancing only while visible and attached keeps a hidden loader from redrawing itself
        // forever; with three dots and 250 ms steps one cycle takes 750 ms.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            mActive = (mActive + 1) % DOTS;
            postInvalidateDelayed(STEP_MS);
        }
    }
}
