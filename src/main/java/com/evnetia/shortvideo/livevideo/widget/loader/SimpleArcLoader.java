/*
 * The arc positions are computed from the time elapsed since mStartTime, so the rotation speed
 * does not depend on how often frames are drawn. While running and visible, each onDraw asks for
 * the next animation frame, which keeps the spinner turning; stop() ends that chain after the
 * current frame. Attaching to a window starts the loop and detaching stops it. The colors and
 * style come from an ArcConfiguration, which always supplies at least one color, so the per-color
 * arc math never divides by zero.
 */
package com.evnetia.shortvideo.livevideo.widget.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner made of colored arcs that turn continuously while the view is attached and visible.
 * <ul>
 *     <li>{@link STYLE#SIMPLE_ARC}: one ring of short arcs, one per color, with wide gaps.</li>
 *     <li>{@link STYLE#COMPLETE_ARC}: an outer ring almost closed by the colored arcs, plus an
 *     inner ring turning the other way.</li>
 * </ul>
 */
public class SimpleArcLoader extends View {

    public enum STYLE {
        SIMPLE_ARC,
        COMPLETE_ARC
    }

    /** One full turn of the outer ring takes this long. */
    private static final long TURN_MILLIS = 1000L;
    /**
     * Size the view asks for when the parent does not impose one.
     */
    private static final float DEFAULT_SIZE_DP = 48f;
    /**
     * Arc thickness in dp; converted once in the constructor.
     */
    private static final float STROKE_DP = 4f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOuter = new RectF();
    private final RectF mInner = new RectF();

    /**
     * Same default colors as a fresh ArcConfiguration until a configuration is applied.
     */
    private int[] mColors;
    private STYLE mStyle = STYLE.SIMPLE_ARC;
    /**
     * Zero point of the rotation; start() resets it so a restarted spinner begins at angle 0.
     */
    private long mStartTime = SystemClock.uptimeMillis();
    private boolean mRunning = true;

    public SimpleArcLoader(Context context) {
        this(context, null);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(dp(STROKE_DP));
        // A fresh configuration gives the default colors, so the spinner can be drawn before any
        // configuration is applied.
        mColors = new ArcConfiguration(context).getColors();
    }

    /** Takes the colors and style from the configuration; a null configuration is ignored. */
    public void refreshArcLoaderDrawable(ArcConfiguration configuration) {
        if (configuration == null) return;
        // The configuration returns a copy, so later changes to it do not reach this view without
        // another refresh.
        mColors = configuration.getColors();
        mStyle = configuration.getLoaderStyle();
        invalidate();
    }

    public STYLE getStyle() {
        return mStyle;
    }

    public int[] getColors() {
        return mColors.clone();
    }

    public void start() {
        // Only a stopped loader restarts, so repeated calls do not reset the angle.
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        // The current frame stays on screen; onDraw simply stops asking for the next one.
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning when the view is shown again after being detached.
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 48 dp wish unless the parent gives an exact size or a smaller
        // limit.
        int size = (int) dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Too small to fit a ring: with no room left inside the stroke nothing is drawn and no
        // further frame is asked for.
        if (size <= stroke * 2) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is inset by half the stroke so the ring stays inside the content box; at
        // density 2 a 96 pixel box with an 8 pixel stroke gives radius 44.
        float radius = size / 2f - stroke / 2f;
        mOuter.set(cx - radius, cy - radius, cx + radius, cy + radius);

        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        // Maps time to one turn per second: 2250 ms elapsed gives 250 ms into the turn, i.e. 90
        // degrees.
        float angle = (elapsed % TURN_MILLIS) * 360f / TURN_MILLIS;
        int count = mColors.length;
        float segment = 360f / count;

        if (mStyle == STYLE.COMPLETE_ARC) {
            // With 4 colors each arc gets a 90 degree segment and sweeps 78, leaving 12 degree
            // gaps; a single color draws one 300 degree arc.
            float sweep = count == 1 ? 300f : segment - 12f;
            drawRing(canvas, mOuter, angle, segment, sweep);
            float innerRadius = radius * 0.6f;
            // The inner ring turns the other way at 1.5 times the speed and is skipped when it
            // would be no wider than the stroke.
            if (innerRadius > stroke) {
                mInner.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
                drawRing(canvas, mInner, -angle * 1.5f, segment, sweep);
            }
        } else {
            // Short arcs: half of each segment, 45 degrees for 4 colors, or 120 degrees for a
            // single color.
            float sweep = count == 1 ? 120f : segment / 2f;
            drawRing(canvas, mOuter, angle, segment, sweep);
        }

        if (mRunning && getVisibility() == VISIBLE) {
            // Asks for another frame in step with the display, keeping the animation going only
            // while running and visible.
            postInvalidateOnAnimation();
        }
    }

    /**
     * Each color gets its own arc, spaced one segment apart from the given start angle.
     */
    private void drawRing(Canvas canvas, RectF oval, float start, float segment, float sweep) {
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            canvas.drawArc(oval, start + i * segment, sweep, false, mPaint);
        }
    }

    private float dp(float value) {
        // Unrounded dp to pixels, used for the stroke width and the measured size.
        return value * getResources().getDisplayMetrics().density;
    }
}
