/*
 * Holder for one conversation row: nine String fields, each with a plain getter and setter, so the
 * object carries whatever the list parser set and nothing more.
 */
package com.evnetia.shortvideo.livevideo.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One conversation of the chat user list. Filled by hand from the chat_data array; a key absent
 * from the JSON leaves null.
 */
public class ChatUserListModel implements Serializable {

    /**
     * user_id and chat_id are separate keys; neither is derived from the other, and either may be
     * null.
     */
    @SerializedName("user_id")
    private String user_id;

    @SerializedName("chat_id")
    private String chat_id;

    @SerializedName("message")
    private String message;

    /**
     * Unread value as text; converting it with Integer.parseInt throws on null or "", so "0" and
     * "" are not the same here.
     */
    @SerializedName("unread_msg")
    private String unread_msg;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    /**
     * Date text kept as sent; sorting rows by this String compares characters, not times, so "9"
     * sorts after "10".
     */
    @SerializedName("created_date")
    private String created_date;

    /**
     * Accessors here are getBlue_tick and setBlue_tick, unlike getBlueTick in the feed model, so
     * code that copies between the two must map the names by hand.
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

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUnread_msg() {
        return unread_msg;
    }

    public void setUnread_msg(String unread_msg) {
        this.unread_msg = unread_msg;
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
