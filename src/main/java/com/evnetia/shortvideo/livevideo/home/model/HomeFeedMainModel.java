package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of feed.php for the home feed. The message is read through getMessage but the JSON key is
 * msg; the list is read through getData but its key is feed_data, the key the profile grids read
 * from the same endpoint by hand. The version fields are joined with "/" by the presenter.
 */
public class HomeFeedMainModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    @SerializedName("version_code")
    private String version_code;

    @SerializedName("version_msg")
    private String version_msg;

    @SerializedName("required")
    private String required;

    @SerializedName("feed_data")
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

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_msg() {
        return version_msg;
    }

    public void setVersion_msg(String version_msg) {
        this.version_msg = version_msg;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public List<HomeFeedModel> getData() {
        return data;
    }

    public void setData(List<HomeFeedModel> data) {
        this.data = data;
    }
}
