package com.evnetia.shortvideo.livevideo.userprofile.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of profile_update.php. Only status and msg are modelled; no in-tree caller reads more.
 */
public class UserEditModel implements Serializable {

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
