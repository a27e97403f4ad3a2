/*
 * Gson-mapped entry for one showcase user, reached through ShowcaseUserRootModel groups and handed
 * as lists to the popular-user callbacks of ShowcaseUserMainPresenter. Every field, counts and
 * flags included, is kept as the raw string from the reply, so any numeric or boolean use needs
 * parsing by the caller, and a missing key leaves the field null.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowcaseUserModel implements Serializable {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    /**
     * Counts arrive as strings; parsing them can fail on an empty or non-numeric value, which this
     * class does not check.
     */
    @SerializedName("total_following")
    private String total_following;

    @SerializedName("total_feed")
    private String total_feed;

    @SerializedName("following")
    private String following;

    /**
     * The flag and bluetick_path are read independently; nothing here keeps them consistent with
     * each other.
     */
    @SerializedName("blue_tick")
    private String blue_tick;

    @SerializedName("bluetick_path")
    private String bluetick_path;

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

    public String getTotal_following() {
        return total_following;
    }

    public void setTotal_following(String total_following) {
        this.total_following = total_following;
    }

    public String getTotal_feed() {
        return total_feed;
    }

    public void setTotal_feed(String total_feed) {
        this.total_feed = total_feed;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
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
