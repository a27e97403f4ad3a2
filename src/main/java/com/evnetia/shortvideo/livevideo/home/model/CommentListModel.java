/*
 * Holds one comment as Gson maps it from the data array of the comment-list reply, one field per
 * JSON key named in @SerializedName. CommentFragments fills its list with these objects and hands
 * that list to the adapter. Every field is a String, ids included, and stays null when its key is
 * missing from the reply. Being Serializable lets an instance be put into a Bundle or Intent.
 */
package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One comment on a video.
 */
public class CommentListModel implements Serializable {

    /**
     * Gson matches on the annotation value, so renaming a Java field leaves the mapping unchanged
     * as long as the annotation stays.
     */
    @SerializedName("comment_id")
    private String comment_id;

    @SerializedName("feed_id")
    private String feed_id;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    @SerializedName("bluetick_path")
    private String bluetick_path;

    @SerializedName("comment")
    private String comment;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getBluetick_path() {
        return bluetick_path;
    }

    public void setBluetick_path(String bluetick_path) {
        this.bluetick_path = bluetick_path;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
