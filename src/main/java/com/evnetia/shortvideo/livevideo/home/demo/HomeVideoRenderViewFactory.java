package com.evnetia.shortvideo.livevideo.home.demo;

import android.content.Context;
import android.view.TextureView;

/**
 * Makes the surface the feed's VideoView draws on: a TextureView that fills its page and crops the
 * video (centre crop), the way full-screen vertical videos are shown.
 */
public class HomeVideoRenderViewFactory {

    public static HomeVideoRenderViewFactory create() {
        return new HomeVideoRenderViewFactory();
    }

    public RenderView createRenderView(Context context) {
        return new RenderView(context);
    }

    /** TextureView sized to cover its parent while keeping the video's aspect ratio. */
    public static class RenderView extends TextureView {
        private int mVideoWidth;
        private int mVideoHeight;

        public RenderView(Context context) {
            super(context);
        }

        public void setVideoSize(int width, int height) {
            if (width > 0 && height > 0 && (width != mVideoWidth || height != mVideoHeight)) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                // Scale so that both sides cover the parent; the overflow is cropped by the parent.
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                } else {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
