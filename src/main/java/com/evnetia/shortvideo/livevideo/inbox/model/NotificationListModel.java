/*
 * Holder for one notification row: twelve String fields with plain accessors and no conversion, so
 * each value is exactly what the list parser set, or null.
 */
package com.evnetia.shortvideo.livevideo.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification row, filled by hand from the notification list reply.
 */
public class NotificationListModel implements Serializable {

    /**
     * Row id, distinct from feed_id and user_id; nothing here ties them together, and a row parsed
     * without feed keys keeps feed_id and feed_thumb null.
     */
    @SerializedName("notification_id")
    private String notification_id;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("feed_id")
    private String feed_id;

    @SerializedName("feed_thumb")
    private String feed_thumb;

    /**
     * title and msg are two separate texts; neither is built from the other or from name.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("msg")
    private String msg;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    /**
     * Following state as text, so "1".equals(getFollowing()) handles null, while calling equals on
     * the getter's result throws when the key was absent.
     */
    @SerializedName("following")
    private String following;

    /**
     * Row-level status as text, unlike the int status of the whole-reply models.
     */
    @SerializedName("status")
    private String status;

    /**
     * Uses the same snake-case accessors as the chat list model, getBlue_tick and
     * getBluetick_path.
     */
    @SerializedName("blue_tick")
    private String blue_tick;

    @SerializedName("bluetick_path")
    private String bluetick_path;

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getFeed_thumb() {
        return feed_thumb;
    }

    public void setFeed_thumb(String feed_thumb) {
        this.feed_thumb = feed_thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBlue_tick() {
        return blue_tick;
    }

    public void setBlue_tick(String blue_tick) {
        this.blue_tick = blue_tick;
    }

    public String getBluetick_path() {
        return bluetick_path;
    }

    public void setBluetick_path(String bluetick_path) {
        this.bluetick_path = bluetick_path;
    }
}
