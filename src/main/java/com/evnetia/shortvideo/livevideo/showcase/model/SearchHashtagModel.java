/*
 * Serializable holder for one hashtag search result: an id, the tag text, thumb and gif strings,
 * and a feed total, all kept as strings with plain getters and setters.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import java.io.Serializable;

public class SearchHashtagModel implements Serializable {

    /**
     * Every field starts as an empty string, so a new instance returns empty strings, not null,
     * until a setter stores something else.
     */
    private String hashtag_id = "";
    private String hashtag = "";
    private String thumb = "";
    private String gif = "";
    private String total_feed = "";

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getTotal_feed() {
        return total_feed;
    }

    public void setTotal_feed(String total_feed) {
        this.total_feed = total_feed;
    }
}
