package com.evnetia.shortvideo.livevideo.activity;

/**
 * Lets OtherUserProfileActivity push a follow change ("0" or "1") to the video tab that
 * registered itself through setActivityListener.
 */
public interface ListenFromOtherProfileActivity {
    void updateFollowStatus(String status);
}
