/*
 * Gson holder for a block-status reply, with three fields filled from status, msg and block_status
 * and plain accessors.
 */
package com.evnetia.shortvideo.livevideo.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of get_user_block_status.php. block_status is passed on as text.
 */
public class BlockUserStatusResponseModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Stored as text rather than boolean, so whatever the server sends, including null for a
     * missing key, reaches callers unchanged.
     */
    @SerializedName("block_status")
    private String block_status;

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

    public String getBlock_status() {
        return block_status;
    }

    public void setBlock_status(String block_status) {
        this.block_status = block_status;
    }
}
