/*
 * Gson maps status, msg and user_data onto three fields. user_data becomes a list of
 * UserProfileDataModel records, each with its own getter and setter.
 */
package com.evnetia.shortvideo.livevideo.userprofile.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of profile.php. The screens read user_data[0] after re-serializing the body with Gson.
 */
public class UserProfileMainModel implements Serializable {

    /**
     * A missing status key leaves 0, the int default.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    /**
     * Null when the key is absent and possibly empty when present. A reader taking element 0 has
     * to guard against both.
     */
    @SerializedName("user_data")
    private List<UserProfileDataModel> user_data;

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

    public List<UserProfileDataModel> getUser_data() {
        return user_data;
    }

    public void setUser_data(List<UserProfileDataModel> user_data) {
        this.user_data = user_data;
    }
}
