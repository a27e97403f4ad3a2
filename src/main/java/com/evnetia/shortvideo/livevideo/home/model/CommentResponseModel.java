/*
 * Holds the add-comment reply as Gson maps it: status, msg and the video's new total count.
 * Missing keys leave the ints at 0 and msg null, which CommentFragments would show as a count of
 * zero.
 */
package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of comment_add.php. total_comment is the new comment count of the video (0 when absent).
 */
public class CommentResponseModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("total_comment")
    private int total_comment;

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

    public int getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(int total_comment) {
        this.total_comment = total_comment;
    }
}
