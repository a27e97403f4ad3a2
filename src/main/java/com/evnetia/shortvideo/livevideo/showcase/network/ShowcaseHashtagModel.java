/*
 * Gson-mapped pairing of a hashtag string with its HomeFeedModel videos read from feed_data; the
 * list is null if that key is absent.
 */
package com.evnetia.shortvideo.livevideo.showcase.network;

import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Entry of hashtag_feed_data in ShowcaseFeedMainModel: a hashtag with its first videos.
 */
public class ShowcaseHashtagModel implements Serializable {

    @SerializedName("hashtag")
    private String hashtag;

    /**
     * Uses HomeFeedModel, the video type that AudioFeedMainModel also lists, so these entries fit
     * code that takes that type.
     */
    @SerializedName("feed_data")
    private List<HomeFeedModel> feed_data;

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public List<HomeFeedModel> getFeed_data() {
        return feed_data;
    }

    public void setFeed_data(List<HomeFeedModel> feed_data) {
        this.feed_data = feed_data;
    }
}
