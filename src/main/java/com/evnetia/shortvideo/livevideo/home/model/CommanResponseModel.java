package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Plain status/msg reply shared by many endpoints. Only status 1 counts as success.
 */
public class CommanResponseModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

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
}
