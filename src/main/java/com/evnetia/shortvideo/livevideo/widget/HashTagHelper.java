package com.evnetia.shortvideo.livevideo.widget;

/**
 * Hashtag handling of caption text. The player pages link hashtags, mentions and web addresses
 * through SocialTextView, so no caller needs more than this type.
 */
public class HashTagHelper {
}
