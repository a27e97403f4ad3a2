package com.evnetia.shortvideo.livevideo.usemusic.model;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of feed.php for a sound or a banner. audio_data names the sound, fav_audio is "1" when the
 * user bookmarked it, total_feed is the number of videos using it. getData reads the key feed_data
 * and getMessage reads msg.
 */
public class AudioFeedMainModel implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    @SerializedName("audio_data")
    private AudioDataModel audio_data;

    @SerializedName("fav_audio")
    private String fav_audio;

    @SerializedName("total_feed")
    private String total_feed;

    @SerializedName("feed_data")
    private List<HomeFeedModel> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AudioDataModel getAudio_data() {
        return audio_data;
    }

    public void setAudio_data(AudioDataModel audio_data) {
        this.audio_data = audio_data;
    }

    public String getFav_audio() {
        return fav_audio;
    }

    public void setFav_audio(String fav_audio) {
        this.fav_audio = fav_audio;
    }

    public String getTotal_feed() {
        return total_feed;
    }

    public void setTotal_feed(String total_feed) {
        this.total_feed = total_feed;
    }

    public List<HomeFeedModel> getData() {
        return data;
    }

    public void setData(List<HomeFeedModel> data) {
        this.data = data;
    }
}
