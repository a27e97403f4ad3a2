/*
 * Gson-mapped envelope of the suggestion reply: an int status, a msg string and a list of
 * HashTagSuggestionDataModel entries, each field filled from the JSON key of the same annotation.
 */
package com.evnetia.shortvideo.livevideo.post.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of hashtag_suggestion_list.php. The list is read through getHashTagSuggestionDataModels but
 * its JSON key is data.
 */
public class HashTagSuggestionResponseModel implements Serializable {

    /**
     * Primitive int, so a reply without a status key reads as 0 rather than null.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Null when the reply has no data key, so callers must check before iterating.
     */
    @SerializedName("data")
    private List<HashTagSuggestionDataModel> hashTagSuggestionDataModels;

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

    public List<HashTagSuggestionDataModel> getHashTagSuggestionDataModels() {
        return hashTagSuggestionDataModels;
    }

    public void setHashTagSuggestionDataModels(List<HashTagSuggestionDataModel> hashTagSuggestionDataModels) {
        this.hashTagSuggestionDataModels = hashTagSuggestionDataModels;
    }
}
