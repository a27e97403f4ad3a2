/*
 * Gson-mapped banner entry of the showcase feed reply, listed under its banner_data key in
 * ShowcaseFeedMainModel. Besides the image path, link flag, title, hashtag id and description kept
 * by the model-package class of the same name, it carries a banner id, an audio id, name and file,
 * and album, gallery and audio flags. All values are strings taken as sent, and any key absent
 * from the reply leaves its field null.
 */
package com.evnetia.shortvideo.livevideo.showcase.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowcaseBannerModel implements Serializable {

    /**
     * The three audio fields come as separate keys, so one can be present while another is null.
     */
    @SerializedName("audio_id")
    private String audio_id;
    @SerializedName("audio_name")
    private String audio_name;
    @SerializedName("audio")
    private String audio;
    @SerializedName("banner_id")
    private String banner_id ;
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
    /**
     * The three flags are opaque strings here; no code in this class reads or compares them.
     */
    @SerializedName("album_flag")
    private String album_flag;
    /**
     * The JSON key is spelled galley_flag, so renaming the field is harmless but the annotation
     * must keep this exact spelling or the value stops loading.
     */
    @SerializedName("galley_flag")
    private String galley_flag;
    @SerializedName("audio_flag")
    private String audio_flag;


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


    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAlbum_flag() {
        return album_flag;
    }

    public void setAlbum_flag(String album_flag) {
        this.album_flag = album_flag;
    }

    public String getGalley_flag() {
        return galley_flag;
    }

    public void setGalley_flag(String galley_flag) {
        this.galley_flag = galley_flag;
    }

    public String getAudio_flag() {
        return audio_flag;
    }

    public void setAudio_flag(String audio_flag) {
        this.audio_flag = audio_flag;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }
}
