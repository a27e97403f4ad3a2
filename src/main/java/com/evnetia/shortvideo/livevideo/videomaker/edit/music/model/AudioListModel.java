package com.evnetia.shortvideo.livevideo.videomaker.edit.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of audio_list.php. No in-tree caller reads it, so only status and msg are modelled.
 */
public class AudioListModel implements Serializable {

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
