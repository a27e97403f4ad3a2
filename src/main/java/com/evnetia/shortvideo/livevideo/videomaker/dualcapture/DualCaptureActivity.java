// Stand-in for the duet screen, whose engine cannot be had: the plain recorder beside the original
// video; the two are not merged into one.
package com.evnetia.shortvideo.livevideo.videomaker.dualcapture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;

/**
 * Duet: the given video plays beside the camera while the clip records, and the clip ends with
 * it. Extras as VideoPlayerCommonActivity passes them: video_path (the video's address) and
 * saved_video_path (a downloaded copy, or empty). The post screen gets the duet's feed id and
 * sound from the prefs the player set (SET_KEY_DUET_FEED_ID, SET_KEY_AUDIO_ID).
 */
public class DualCaptureActivity extends DouVideoCaptureActivity {

    private VideoView mVideoOriginal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dual_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String savedPath = getIntent().getStringExtra("saved_video_path");
        mVideoOriginal = findViewById(R.id.video_original);
        mVideoOriginal.setVideoPath(TextUtils.isEmpty(savedPath) ? getIntent().getStringExtra("video_path") : savedPath);
        mVideoOriginal.setOnCompletionListener(mp -> {
            if (isRecording()) {
                stopRecording(true);
            }
        });
    }

    @Override
    protected void onRecordingStarted() {
        mVideoOriginal.seekTo(0);
        mVideoOriginal.start();
    }

    @Override
    protected void onRecordingStopped() {
        mVideoOriginal.pause();
    }

    @Override
    protected void addPostExtras(Intent intent) {
        intent.putExtra("audio_id", mGlobal.getPrefString(AppConstant.SET_KEY_AUDIO_ID));
        intent.putExtra("duet_feed_id", mGlobal.getPrefString(AppConstant.SET_KEY_DUET_FEED_ID));
    }
}
