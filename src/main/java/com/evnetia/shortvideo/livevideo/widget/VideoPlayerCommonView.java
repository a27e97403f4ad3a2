package com.evnetia.shortvideo.livevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The player pages' version of TikTokView (thumbnail until the video plays, play icon while
 * paused).
 */
public class VideoPlayerCommonView extends TikTokView {

    public VideoPlayerCommonView(@NonNull Context context) {
        super(context);
    }

    public VideoPlayerCommonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
