package com.evnetia.shortvideo.livevideo.apputils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnetia.shortvideo.livevideo.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Controller of the feed's VideoView: passes every play state to its control components (the
 * page views that show the thumbnail and the play icon). A component added with isDissociate is
 * not placed inside the player, it only hears the states, and only until the player is released.
 */
public class TikTokController {

    /** A view that shows the player's state. */
    public interface ControlComponent {
        void onPlayStateChanged(int playState);
    }

    private final Context mContext;
    private VideoView<?> mVideoView;
    /** Component to whether it is dissociated (kept outside the player's view tree). */
    private final Map<ControlComponent, Boolean> mComponents = new LinkedHashMap<>();

    public TikTokController(Context context) {
        mContext = context;
    }

    /** Called by VideoView.setVideoController. */
    public void setVideoView(VideoView<?> videoView) {
        mVideoView = videoView;
        for (Map.Entry<ControlComponent, Boolean> e : mComponents.entrySet()) {
            if (!e.getValue()) attach(e.getKey());
        }
    }

    public void addControlComponent(ControlComponent component, boolean isDissociate) {
        mComponents.put(component, isDissociate);
        if (!isDissociate && mVideoView != null) attach(component);
        if (mVideoView != null) component.onPlayStateChanged(mVideoView.getCurrentPlayState());
    }

    private void attach(ControlComponent component) {
        View view = (View) component;
        Utils.removeViewFormParent(view);
        mVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Called by VideoView on every state change. */
    public void setPlayState(int playState) {
        for (ControlComponent c : mComponents.keySet().toArray(new ControlComponent[0])) {
            c.onPlayStateChanged(playState);
        }
        if (playState == VideoView.STATE_IDLE) {
            mComponents.values().removeIf(dissociated -> dissociated);
        }
    }
}
