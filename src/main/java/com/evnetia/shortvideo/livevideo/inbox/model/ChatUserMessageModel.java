/*
 * Holder for one chat message: seven String fields with plain accessors. Even status is text here,
 * unlike the int status of the reply models.
 */
package com.evnetia.shortvideo.livevideo.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chat message. A row with a null user_id is drawn as sent by the signed-in user, so leave
 * user_id unset for local rows.
 */
public class ChatUserMessageModel implements Serializable {

    @SerializedName("chat_id")
    private String chat_id;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile")
    private String profile;

    /**
     * The message body uses the key msg, while the chat list model keeps its text under message,
     * so the two classes do not share keys.
     */
    @SerializedName("msg")
    private String msg;

    /**
     * Per-message status as text, separate from any reply status, stored and returned unchanged.
     */
    @SerializedName("status")
    private String status;

    /**
     * created_date is returned as stored, with no parsing or time zone applied.
     */
    @SerializedName("created_date")
    private String created_date;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
