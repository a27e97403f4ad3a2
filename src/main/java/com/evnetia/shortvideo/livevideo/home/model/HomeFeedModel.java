/*
 * Plain holder for one feed entry, with one private String field per JSON key and an unchecked
 * getter and setter for each. Gson reflection and hand-written parsing therefore fill the same
 * object, and readers get back exactly what was stored. No value is converted, trimmed or
 * defaulted, and the object keeps no state beyond these fields.
 */
package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of a feed. It is filled by Gson from feed-style replies and by hand from Volley replies
 * with the same keys, and travels in Intents as part of a Serializable list. Every value is text,
 * including counts and the "0"/"1" flags; a key missing from the JSON leaves null.
 */
public class HomeFeedModel implements Serializable {

    /**
     * Entry id as text; nothing here requires it to be present or unique, so entries from
     * different replies can carry the same id.
     */
    @SerializedName("id")
    private String id;

    /**
     * The owner's id, kept apart from id above; checking it against another id is a String
     * comparison, so "7" and "07" differ.
     */
    @SerializedName("user_id")
    private String user_id;

    @SerializedName("user_name")
    private String user_name;

    @SerializedName("user_photo")
    private String user_photo;

    /**
     * The JSON key is blue_tick while the field and accessors use blueTick, so code that fills the
     * object by hand must read the snake-case key and call setBlueTick.
     */
    @SerializedName("blue_tick")
    private String blueTick;

    /**
     * Stored independently of blueTick, so either can be null without the other.
     */
    @SerializedName("bluetick_path")
    private String bluetick_path;

    /**
     * video, thumb and gif are three separate texts with no link checked between them; a missing
     * thumb does not fall back to video.
     */
    @SerializedName("video")
    private String video;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("gif")
    private String gif;

    @SerializedName("description")
    private String description;

    @SerializedName("category")
    private String category;

    @SerializedName("usertag")
    private String usertag;

    @SerializedName("audio_id")
    private String audio_id;

    @SerializedName("audio")
    private String audio;

    /**
     * Counts arrive as text, so showing one is direct but changing it means parsing first. After a
     * like, Integer.parseInt turns "41" into 41, adding one gives 42, and setTotal_like("42")
     * stores it back; null or non-numeric text makes parseInt throw.
     */
    @SerializedName("total_like")
    private String total_like;

    @SerializedName("total_comments")
    private String total_comments;

    @SerializedName("total_view")
    private String total_view;

    /**
     * Because the flag is text, "1".equals(getLike()) is false for null, while
     * getLike().equals("1") throws NullPointerException when the key was missing.
     */
    @SerializedName("like")
    private String like;

    @SerializedName("following")
    private String following;

    @SerializedName("fav")
    private String fav;

    @SerializedName("repost")
    private String repost;

    @SerializedName("report_abusive")
    private String report_abusive;

    /**
     * Separate from total_comments: neither value is derived from the other, and each is set only
     * from its own key.
     */
    @SerializedName("comment")
    private String comment;

    @SerializedName("duet")
    private String duet;

    @SerializedName("retweet")
    private String retweet;

    @SerializedName("download")
    private String download;

    @SerializedName("active_status")
    private String active_status;

    /**
     * Getters return the stored reference unchanged, including null, so each caller picks its own
     * fallback.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getBlueTick() {
        return blueTick;
    }

    public void setBlueTick(String blueTick) {
        this.blueTick = blueTick;
    }

    public String getBluetick_path() {
        return bluetick_path;
    }

    public void setBluetick_path(String bluetick_path) {
        this.bluetick_path = bluetick_path;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUsertag() {
        return usertag;
    }

    public void setUsertag(String usertag) {
        this.usertag = usertag;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getTotal_comments() {
        return total_comments;
    }

    public void setTotal_comments(String total_comments) {
        this.total_comments = total_comments;
    }

    public String getTotal_view() {
        return total_view;
    }

    public void setTotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getRepost() {
        return repost;
    }

    public void setRepost(String repost) {
        this.repost = repost;
    }

    public String getReport_abusive() {
        return report_abusive;
    }

    public void setReport_abusive(String report_abusive) {
        this.report_abusive = report_abusive;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDuet() {
        return duet;
    }

    public void setDuet(String duet) {
        this.duet = duet;
    }

    public String getRetweet() {
        return retweet;
    }

    public void setRetweet(String retweet) {
        this.retweet = retweet;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }
}
