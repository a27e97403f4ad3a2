/*
 * Gson-mapped wrapper around one path string read from the path key; it is null when the key is
 * missing.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entry of banner_data in ShowcaseUserMainModel: an image path.
 */
public class ShowcaseUserBannerModel implements Serializable {

    @SerializedName("path")
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
