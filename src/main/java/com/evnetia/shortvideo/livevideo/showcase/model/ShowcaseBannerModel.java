/*
 * Gson-mapped banner entry holding an image path, link flag, title, hashtag id and description;
 * each field is bound to the JSON key named in its annotation and stays null when that key is
 * absent.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A class with this same simple name lives in the network package and carries extra audio, banner
 * id and flag fields, so imports must pick the intended one.
 */
public class ShowcaseBannerModel implements Serializable {

    @SerializedName("path")
    private String path;
    @SerializedName("link_flag")
    private String link_flag ;
    @SerializedName("title")
    private String title;
    @SerializedName("hashtag_id")
    private String hashtag_id;
    @SerializedName("description")
    private String description;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink_flag() {
        return link_flag;
    }

    public void setLink_flag(String link_flag) {
        this.link_flag = link_flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHashtag_id() {
        return hashtag_id;
    }

    public void setHashtag_id(String hashtag_id) {
        this.hashtag_id = hashtag_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
