/*
 * Gson maps the version-check reply onto these five fields, and the getters and setters only read
 * and write them, with no checks or conversion.
 */
package com.evnetia.shortvideo.livevideo.activity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of check_version.php. version_code and required arrive as text and are passed on as
 * strings.
 */
public class AppVersionUpdateModel implements Serializable {

    /**
     * A key missing from the reply leaves this at 0 and the String fields at null, because Gson
     * skips fields it finds no value for.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Kept as text, so any comparison with the installed version code has to parse it first; a
     * missing key leaves it null.
     */
    @SerializedName("version_code")
    private String version_code;

    @SerializedName("version_msg")
    private String version_msg;

    @SerializedName("required")
    private String required;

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

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_msg() {
        return version_msg;
    }

    public void setVersion_msg(String version_msg) {
        this.version_msg = version_msg;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
