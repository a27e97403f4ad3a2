/*
 * Gson maps the reply's status, msg and data keys onto three fields. data becomes a list of
 * UserCategoryDataModel entries, and the setters also let a reply be built by hand.
 */
package com.evnetia.shortvideo.livevideo.userprofile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user_category_list.php.
 */
public class UserCategoryListResponseModel implements Serializable {

    /**
     * An absent status key leaves this int at 0. A missing key is not told apart from an explicit
     * 0.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    /**
     * Stays null when the reply has no data key, since Gson leaves absent fields at their default.
     * Callers should check for null before iterating.
     */
    @SerializedName("data")
    private List<UserCategoryDataModel> data;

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

    public List<UserCategoryDataModel> getData() {
        return data;
    }

    public void setData(List<UserCategoryDataModel> data) {
        this.data = data;
    }
}
