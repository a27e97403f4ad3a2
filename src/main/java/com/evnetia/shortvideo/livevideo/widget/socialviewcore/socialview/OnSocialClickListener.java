package com.evnetia.shortvideo.livevideo.widget.socialviewcore.socialview;

import android.widget.TextView;

/**
 * Tap on a linked part of a SocialTextView: the hashtag or mention without its '#' / '@', or the
 * web address as written.
 */
public interface OnSocialClickListener {
    void onSocialClick(TextView view, String text);
}
