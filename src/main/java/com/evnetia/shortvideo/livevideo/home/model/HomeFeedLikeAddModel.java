package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of feed_like_add.php. The message is read through getMessage but the JSON key is msg.
 */
public class HomeFeedLikeAddModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
