package com.evnetia.shortvideo.livevideo.activity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of mobile_email.php (sendOTP). Status 1 means the OTP was sent; msg is shown either way.
 */
public class OTPMainModel implements Serializable {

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
