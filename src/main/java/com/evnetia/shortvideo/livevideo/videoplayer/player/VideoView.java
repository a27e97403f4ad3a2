/*
 * start() drives playback: it builds a fresh render view and MediaPlayer, prepares the player
 * asynchronously, and the MediaPlayer callbacks then move the play state. Every state change goes
 * through setPlayState, which also passes it on to the attached TikTokController. The video
 * Surface arrives separately through the TextureView listener callbacks and goes to whichever
 * player exists at that moment. mMediaPlayer, mRenderView and mSurface are created by start() and
 * freed together by freePlayer(). The fullscreen helpers read and change the system UI flags of
 * the hosting Activity's window, which is found by unwrapping the view's context.
 */
package com.evnetia.shortvideo.livevideo.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evnetia.shortvideo.livevideo.apputils.TikTokController;
import com.evnetia.shortvideo.livevideo.home.demo.HomeVideoRenderViewFactory;

/**
 * The feed's video player: Android's MediaPlayer drawing on a TextureView made by the render view
 * factory. One instance is moved from page to page; release() stops it and frees the MediaPlayer.
 *
 * @param <P> the MediaPlayer type it plays with
 */
public class VideoView<P extends MediaPlayer> extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Play states kept in mCurrentPlayState; each change is also handed to the controller by
     * setPlayState.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * System UI bits treated as fullscreen: isFullScreen is true when any of them is set, and
     * stopFullScreen clears only these.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Non-null only between start() and the next freePlayer(); every use checks for null first.
     */
    protected P mMediaPlayer;
    private String mUrl;
    private boolean mLooping;
    private HomeVideoRenderViewFactory mRenderViewFactory = HomeVideoRenderViewFactory.create();
    private HomeVideoRenderViewFactory.RenderView mRenderView;
    /**
     * Wraps the render view's SurfaceTexture while it is available; it is null before
     * onSurfaceTextureAvailable and after the texture is destroyed or the player freed.
     */
    private Surface mSurface;
    private TikTokController mController;
    /**
     * Changed only through setPlayState so the controller always sees the same value.
     */
    private int mCurrentPlayState = STATE_IDLE;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        // The value is stored so the next player made by start() gets it, and it is applied at
        // once to a current player.
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void setRenderViewFactory(HomeVideoRenderViewFactory factory) {
        mRenderViewFactory = factory;
    }

    public void setVideoController(TikTokController controller) {
        mController = controller;
        // Back-link so the controller can drive this view; a null controller throws here.
        controller.setVideoView(this);
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    /** Starts the set URL from the beginning, or continues a paused video. */
    public void start() {
        // Paused is the one state where start() continues the existing player instead of reopening
        // the URL.
        if (mCurrentPlayState == STATE_PAUSED) {
            resume();
            return;
        }
        // Preparing or playing: a player is already at work, so a second start() is ignored.
        if (mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED) {
            return;
        }
        // Drops any previous player, render view and surface, e.g. after an error or a finished
        // video, so every start builds everything fresh.
        freePlayer();
        // No URL means nothing can be opened; the controller is told ERROR and no player is
        // created.
        if (mUrl == null || mUrl.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        mRenderView = mRenderViewFactory.createRenderView(getContext());
        mRenderView.setSurfaceTextureListener(this);
        // Index 0 puts the video under any other children of this layout, such as controller
        // overlays.
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mMediaPlayer = createPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setLooping(mLooping);
        // Usually null here, as freePlayer cleared it; the surface then reaches the player later
        // through onSurfaceTextureAvailable.
        if (mSurface != null) mMediaPlayer.setSurface(mSurface);
        try {
            mMediaPlayer.setDataSource(mUrl);
            setPlayState(STATE_PREPARING);
            // Returns at once; onPrepared starts playback, onError reports failures found while
            // preparing.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoView", "cannot play " + mUrl, e);
            setPlayState(STATE_ERROR);
        }
    }

    @SuppressWarnings("unchecked")
    protected P createPlayer() {
        // The unchecked cast holds only when P is MediaPlayer itself; subclasses using a subtype
        // override this to build that subtype.
        return (P) new MediaPlayer();
    }

    public void pause() {
        // Only a playing video can pause; in any other state the call does nothing.
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mMediaPlayer != null && mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public boolean isPlaying() {
        // Checks both the tracked state and the player's own flag, so a player that stopped by
        // itself does not count as playing.
        return mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // Before preparation or after an error the player has no valid position, so 0 is reported
        // instead of asking it.
        if (mMediaPlayer == null || mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_PREPARING
                || mCurrentPlayState == STATE_ERROR) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    /** Stops playing and frees the MediaPlayer and the render view. */
    public void release() {
        freePlayer();
        // The controller is told only when the state really changes, so repeated release() calls
        // do not notify it again.
        if (mCurrentPlayState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    /**
     * Shared by start() and release(): each resource is freed and its field nulled, so calling it
     * twice is harmless.
     */
    private void freePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /** True while the window hides the status and navigation bars. */
    public boolean isFullScreen() {
        Activity activity = findActivity();
        // Any one of the three flags counts; with no hosting Activity the answer is false.
        return activity != null && (activity.getWindow().getDecorView().getSystemUiVisibility() & FULLSCREEN_FLAGS) != 0;
    }

    /** Shows the status and navigation bars again. */
    public void stopFullScreen() {
        Activity activity = findActivity();
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // Only the fullscreen bits are cleared; other visibility flags on the decor view are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~FULLSCREEN_FLAGS);
    }

    private Activity findActivity() {
        Context c = getContext();
        // Walks down the ContextWrapper chain, so themed or wrapped contexts still reach their
        // Activity; an application context yields null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * The one place the state changes, keeping the field and the controller in step.
     */
    private void setPlayState(int state) {
        mCurrentPlayState = state;
        if (mController != null) mController.setPlayState(state);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends, so start() alone is enough to get a playing
        // video.
        mp.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("VideoView", "error " + what + "/" + extra + " playing " + mUrl);
        setPlayState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with an
        // onCompletion call.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping on, the state is left as it is, so the video stays in the playing state.
        if (!mLooping) setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Lets the render view fit its shape to the video's width and height.
        if (mRenderView != null) mRenderView.setVideoSize(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // The surface is given to a current player now; a player made later gets it in start().
        mSurface = new Surface(texture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        // The player is detached before the surface is released so it no longer draws into it.
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True tells the TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
