/*
 * Plain holder of nine String fields for a user search result, each annotated with its JSON key
 * and exposed through a getter and setter; any field that is never set stays null.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user of the user search, filled by hand from the search reply.
 */
public class SearchUserModel implements Serializable {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("name")
    private String name;

    @SerializedName("username")
    private String username;

    @SerializedName("profile")
    private String profile;

    /**
     * Counts arrive as strings such as "12"; a caller doing arithmetic must parse them and cope
     * with null or malformed text.
     */
    @SerializedName("total_feed")
    private String total_feed;

    @SerializedName("total_following")
    private String total_following;

    /**
     * Separate from total_following: the two keys map to different fields and neither is derived
     * from the other here.
     */
    @SerializedName("following")
    private String following;

    /**
     * blue_tick and bluetick_path are independent strings; nothing here ties a path to the flag.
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTotal_feed() {
        return total_feed;
    }

    public void setTotal_feed(String total_feed) {
        this.total_feed = total_feed;
    }

    public String getTotal_following() {
        return total_following;
    }

    public void setTotal_following(String total_following) {
        this.total_following = total_following;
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
