package com.evnetia.shortvideo.livevideo.activity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of signup.php through Retrofit. The in-tree login parses signup.php by hand, so only status
 * and msg are modelled here.
 */
public class SignUpResponseModel implements Serializable {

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
