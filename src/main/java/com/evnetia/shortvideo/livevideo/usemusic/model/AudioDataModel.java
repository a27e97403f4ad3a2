/*
 * Gson-mapped holder of the sound's display name from the name key; it is null if that key is
 * missing.
 */
package com.evnetia.shortvideo.livevideo.usemusic.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The sound described by audio_data in AudioFeedMainModel.
 */
public class AudioDataModel implements Serializable {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
