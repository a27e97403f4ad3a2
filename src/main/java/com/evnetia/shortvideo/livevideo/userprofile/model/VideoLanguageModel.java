/*
 * Gson maps the reply's status, msg and data keys onto three fields. data becomes a list of
 * ChangeVideoLanguageModel entries, and plain getters and setters expose them.
 */
package com.evnetia.shortvideo.livevideo.userprofile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of lang_list.php.
 */
public class VideoLanguageModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    /**
     * Null when the data key is missing from the reply. Gson does not substitute an empty list, so
     * a reader must check before looping.
     */
    @SerializedName("data")
    private List<ChangeVideoLanguageModel> data;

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

    public List<ChangeVideoLanguageModel> getData() {
        return data;
    }

    public void setData(List<ChangeVideoLanguageModel> data) {
        this.data = data;
    }
}
