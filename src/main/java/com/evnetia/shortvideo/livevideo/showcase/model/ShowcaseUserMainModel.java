/*
 * Gson-mapped reply for the showcase user request: a status code, a message from the msg key, a
 * list of banner entries and a list of user groups; ShowcaseUserMainPresenter treats status 1 as
 * success.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShowcaseUserMainModel implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String message;
    @SerializedName("banner_data")
    private List<ShowcaseUserBannerModel> banner_data;
    /**
     * Each group holds its own nested user_data list, so the same key appears at two levels of the
     * reply; either list stays null if its key is missing.
     */
    @SerializedName("user_data")
    private List<ShowcaseUserRootModel> user_data;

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

    public List<ShowcaseUserBannerModel> getBanner_data() {
        return banner_data;
    }

    public void setBanner_data(List<ShowcaseUserBannerModel> banner_data) {
        this.banner_data = banner_data;
    }

    public List<ShowcaseUserRootModel> getUser_data() {
        return user_data;
    }

    public void setUser_data(List<ShowcaseUserRootModel> user_data) {
        this.user_data = user_data;
    }
}
