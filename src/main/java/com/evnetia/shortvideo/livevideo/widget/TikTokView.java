package com.evnetia.shortvideo.livevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.TikTokController;
import com.evnetia.shortvideo.livevideo.videoplayer.player.VideoView;

/**
 * The part of a feed page that follows the player: the thumbnail (child iv_thumb) stays over the
 * video until it plays, and the play icon (child iv_play) shows while it is paused.
 */
public class TikTokView extends FrameLayout implements TikTokController.ControlComponent {

    private ImageView mThumb;
    private ImageView mPlayBtn;

    public TikTokView(@NonNull Context context) {
        super(context);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.iv_play);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean playing = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
        if (mThumb != null) mThumb.setVisibility(playing ? GONE : VISIBLE);
        if (mPlayBtn != null) mPlayBtn.setVisibility(playState == VideoView.STATE_PAUSED ? VISIBLE : GONE);
    }
}
