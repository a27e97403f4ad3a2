/*
 * Gson-mapped holder for one hashtag suggestion: the hashtag_id key and the hashtag text, both
 * kept as plain strings with getters and setters, and left null when the reply lacks the key.
 */
package com.evnetia.shortvideo.livevideo.post.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One suggested hashtag. No in-tree caller reads its fields.
 */
public class HashTagSuggestionDataModel implements Serializable {

    @SerializedName("hashtag_id")
    private String hashtag_id;

    @SerializedName("hashtag")
    private String hashtag;

    public String getHashtag_id() {
        return hashtag_id;
    }

    public void setHashtag_id(String hashtag_id) {
        this.hashtag_id = hashtag_id;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }
}
