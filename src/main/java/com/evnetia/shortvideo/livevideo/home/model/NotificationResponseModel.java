/*
 * Gson holder for a notification-count reply: an int status, a message and eight counts, each with
 * a matching getter and setter and no conversion done here.
 */
package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of new_noti_counts.php. Every count is text and is parsed with Integer.parseInt by the
 * caller, so each must be present and numeric.
 */
public class NotificationResponseModel implements Serializable {

    /**
     * Only this value is typed as int; Gson assigns only the keys it finds, so a missing status
     * leaves 0.
     */
    @SerializedName("status")
    private int status;

    /**
     * Stays null when the key is missing, so any display of it needs its own fallback.
     */
    @SerializedName("msg")
    private String msg;

    /**
     * Kept as the exact text received. Integer.parseInt accepts "12" or "+12" but throws on "", "
     * 12" or null, and nothing here trims or defaults the value first.
     */
    @SerializedName("comment_counts")
    private String comment_counts;

    @SerializedName("followers_counts")
    private String followers_counts;

    /**
     * Each count is independent; none is totalled or checked against another in this class.
     */
    @SerializedName("like_counts")
    private String like_counts;

    @SerializedName("duet_video_counts")
    private String duet_video_counts;

    @SerializedName("mention_counts")
    private String mention_counts;

    @SerializedName("bookmark_audio_counts")
    private String bookmark_audio_counts;

    @SerializedName("bookmark_video_counts")
    private String bookmark_video_counts;

    /**
     * Setters store any text, so a value written by hand must also be plain digits to get through
     * the caller's parse.
     */
    @SerializedName("repost_counts")
    private String repost_counts;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getComment_counts() {
        return comment_counts;
    }

    public void setComment_counts(String comment_counts) {
        this.comment_counts = comment_counts;
    }

    public String getFollowers_counts() {
        return followers_counts;
    }

    public void setFollowers_counts(String followers_counts) {
        this.followers_counts = followers_counts;
    }

    public String getLike_counts() {
        return like_counts;
    }

    public void setLike_counts(String like_counts) {
        this.like_counts = like_counts;
    }

    public String getDuet_video_counts() {
        return duet_video_counts;
    }

    public void setDuet_video_counts(String duet_video_counts) {
        this.duet_video_counts = duet_video_counts;
    }

    public String getMention_counts() {
        return mention_counts;
    }

    public void setMention_counts(String mention_counts) {
        this.mention_counts = mention_counts;
    }

    public String getBookmark_audio_counts() {
        return bookmark_audio_counts;
    }

    public void setBookmark_audio_counts(String bookmark_audio_counts) {
        this.bookmark_audio_counts = bookmark_audio_counts;
    }

    public String getBookmark_video_counts() {
        return bookmark_video_counts;
    }

    public void setBookmark_video_counts(String bookmark_video_counts) {
        this.bookmark_video_counts = bookmark_video_counts;
    }

    public String getRepost_counts() {
        return repost_counts;
    }

    public void setRepost_counts(String repost_counts) {
        this.repost_counts = repost_counts;
    }
}
