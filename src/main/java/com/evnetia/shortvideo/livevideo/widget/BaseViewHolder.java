package com.evnetia.shortvideo.livevideo.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder for the load-more adapters. The adapter's onBindViewHolder calls
 * {@link #onBind(int)}; subclasses call super.onBind first, which records the position and calls
 * {@link #clear()} so the holder can reset views left over from a recycled row.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Resets the holder's views before a new bind. */
    protected abstract void clear();

    public void onBind(int position) {
        mCurrentPosition = position;
        clear();
    }

    /** The position given to the last {@link #onBind(int)}. */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
