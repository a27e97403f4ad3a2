package com.evnetia.shortvideo.livevideo.userprofile.model;

/**
 * Reply of video_like.php (getLikedVideo): the same reply as getProfileLikedVideo's.
 */
public class UserLikedVideoMainModel extends ProfileLikeMainModel {
}
