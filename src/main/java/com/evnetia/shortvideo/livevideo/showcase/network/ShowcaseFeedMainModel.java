/*
 * Gson-mapped envelope of the showcase feed reply, returned by getShowcaseFeedData;
 * ShowcaseListMainPresenter routes it to onSuccess only when status is 1 and otherwise passes the
 * msg text to fail.
 */
package com.evnetia.shortvideo.livevideo.showcase.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShowcaseFeedMainModel implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String message;
    @SerializedName("hashtag_feed_data")
    private List<ShowcaseHashtagModel> hashtag_feed_data;

    /**
     * The banner_data key maps to a field named data, so its accessors are getData and setData
     * rather than names matching the key.
     */
    @SerializedName("banner_data")
    private List<ShowcaseBannerModel> data;

    /**
     * Hashtag banners arrive under a separate key from the plain banners; each list is null when
     * its key is absent.
     */
    @SerializedName("hashtag_banner_data")
    private List<ShowcaseHashTagBannerModel> hashTagBannerData;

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

    public List<ShowcaseBannerModel> getData() {
        return data;
    }

    public void setData(List<ShowcaseBannerModel> data) {
        this.data = data;
    }

    public List<ShowcaseHashtagModel> getHashtag_feed_data() {
        return hashtag_feed_data;
    }

    public void setHashtag_feed_data(List<ShowcaseHashtagModel> hashtag_feed_data) {
        this.hashtag_feed_data = hashtag_feed_data;
    }

    public List<ShowcaseHashTagBannerModel> getHashTagBannerData() {
        return hashTagBannerData;
    }

    public void setHashTagBannerData(List<ShowcaseHashTagBannerModel> hashTagBannerData) {
        this.hashTagBannerData = hashTagBannerData;
    }
}
