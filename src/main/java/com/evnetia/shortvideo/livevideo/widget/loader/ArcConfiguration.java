package com.evnetia.shortvideo.livevideo.widget.loader;

import android.content.Context;

/**
 * Settings for a {@link SimpleArcDialog} / {@link SimpleArcLoader}: the arc colors, the loader
 * style and the message shown under the spinner. Callers build one, set what they need and pass it
 * to {@link SimpleArcDialog#setConfiguration(ArcConfiguration)}.
 */
public class ArcConfiguration {

    /** Used when no colors are set: red, blue, green and amber arcs. */
    private static final int[] DEFAULT_COLORS = {0xFFF44336, 0xFF2196F3, 0xFF4CAF50, 0xFFFFC107};

    private final Context mContext;
    private int[] mColors = DEFAULT_COLORS.clone();
    private SimpleArcLoader.STYLE mLoaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    private String mText = "";

    public ArcConfiguration(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Colors of the arcs, one arc per color. A null or empty array restores the defaults. */
    public void setColors(int[] colors) {
        mColors = (colors == null || colors.length == 0) ? DEFAULT_COLORS.clone() : colors.clone();
    }

    public int[] getColors() {
        return mColors.clone();
    }

    /** A null style keeps the default {@link SimpleArcLoader.STYLE#SIMPLE_ARC}. */
    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        mLoaderStyle = style == null ? SimpleArcLoader.STYLE.SIMPLE_ARC : style;
    }

    public SimpleArcLoader.STYLE getLoaderStyle() {
        return mLoaderStyle;
    }

    /** Message shown under the spinner; null or empty hides the message. */
    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }
}
