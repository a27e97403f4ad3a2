/*
 * Gson-mapped pair of a hashtag string and a path, one entry of the hashtag_banner_data list in
 * ShowcaseFeedMainModel; either field stays null if its key is missing.
 */
package com.evnetia.shortvideo.livevideo.showcase.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowcaseHashTagBannerModel implements Serializable {

    @SerializedName("hashtag")
    private String hashtag;
    @SerializedName("path")
    private String path;

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
