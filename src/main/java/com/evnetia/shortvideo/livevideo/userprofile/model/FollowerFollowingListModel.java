/*
 * Carries one user of a follower or following list as eight text values: id, display name, picture
 * link, follower count, follow flag, creation date, and the blue-tick flag and picture path. Every
 * field is a String with a plain getter and setter, so counts and flags keep the server's text,
 * and no parsing happens in this class. The SerializedName keys match the field names.
 */
package com.evnetia.shortvideo.livevideo.userprofile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a follower or following list, filled by hand from the list reply.
 */
public class FollowerFollowingListModel implements Serializable {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    /**
     * A count held as text, so no number formatting or range check happens here.
     */
    @SerializedName("total_followers")
    private String total_followers;

    /**
     * The follow state is kept as text; nothing in this class turns it into a boolean.
     */
    @SerializedName("following")
    private String following;

    @SerializedName("created_date")
    private String created_date;

    /**
     * blue_tick and bluetick_path are stored separately, and neither is checked against the other
     * here.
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

    public String getTotal_followers() {
        return total_followers;
    }

    public void setTotal_followers(String total_followers) {
        this.total_followers = total_followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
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
