/*
 * Gson-mapped reply holding a status code, the server's msg text exposed as message, and a list of
 * ShowcaseUserModel entries read from user_data.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of showcash_user_list.php: one page of users of a showcase category.
 */
public class ShowcasePopularUserModel implements Serializable {

    /**
     * Primitive int, so a reply without status reads as 0.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    /**
     * Null when the user_data key is absent.
     */
    @SerializedName("user_data")
    private List<ShowcaseUserModel> user_data;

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

    public List<ShowcaseUserModel> getUser_data() {
        return user_data;
    }

    public void setUser_data(List<ShowcaseUserModel> user_data) {
        this.user_data = user_data;
    }
}
