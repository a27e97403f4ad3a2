package com.evnetia.shortvideo.livevideo.post.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of usertag_search.php. The list is read through getUserTagSearchDataModels but its JSON key
 * is data. A null or empty list counts as failure.
 */
public class UserTagSearchResponseModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<UserTagSearchDataModel> userTagSearchDataModels;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<UserTagSearchDataModel> getUserTagSearchDataModels() {
        return userTagSearchDataModels;
    }

    public void setUserTagSearchDataModels(List<UserTagSearchDataModel> userTagSearchDataModels) {
        this.userTagSearchDataModels = userTagSearchDataModels;
    }
}
