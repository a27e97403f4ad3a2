/*
 * Gson-mapped row for one user-tag search result: id, name, profile, following and bluetick_path,
 * each read from the key in its annotation and held as a String with plain accessors. Any key
 * missing from the reply leaves its field null.
 */
package com.evnetia.shortvideo.livevideo.post.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user found by usertag_search.php. following is shown as the follower count.
 */
public class UserTagSearchDataModel implements Serializable {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    /**
     * Kept as a String, not a number, so a caller that needs arithmetic must parse it and handle
     * null or malformed text.
     */
    @SerializedName("following")
    private String following;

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

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getBluetick_path() {
        return bluetick_path;
    }

    public void setBluetick_path(String bluetick_path) {
        this.bluetick_path = bluetick_path;
    }
}
