package com.evnetia.shortvideo.livevideo.userprofile.model;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of repost_feed_list.php: one page of reposted videos. getData reads the key
 * repost_feed_data, the key the repost grid reads from the same endpoint by hand; getMessage reads
 * msg.
 */
public class UserRePostVideoMainModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    @SerializedName("repost_feed_data")
    private List<HomeFeedModel> data;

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

    public List<HomeFeedModel> getData() {
        return data;
    }

    public void setData(List<HomeFeedModel> data) {
        this.data = data;
    }
}
