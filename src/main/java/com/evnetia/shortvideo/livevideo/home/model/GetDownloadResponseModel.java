/*
 * Gson data holder for a download request's reply: a status, a message and a link, each stored and
 * read back through plain getters and setters with no checks or conversion.
 */
package com.evnetia.shortvideo.livevideo.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of feed_download_add.php. The JSON key is spelled downloadLink, like the getter.
 */
public class GetDownloadResponseModel implements Serializable {

    /**
     * A reply without a status key leaves this at the int default 0, so a missing key and a real 0
     * look alike.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("downloadLink")
    private String downloadLink;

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

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }
}
