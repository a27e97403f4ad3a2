package com.evnetia.shortvideo.livevideo.home.demo;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that tells single taps from double taps. Every tap reports onSingleClick at once;
 * a second tap within DOUBLE_CLICK_TIME_DELTA of the first reports onDoubleClick instead.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;
    private long lastClickTime = -DOUBLE_CLICK_TIME_DELTA;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.uptimeMillis();
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            lastClickTime = -DOUBLE_CLICK_TIME_DELTA;
            onDoubleClick(v);
        } else {
            lastClickTime = clickTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
