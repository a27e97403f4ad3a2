/*
 * Plain Gson-mapped profile record: each private String field takes the JSON key named in its
 * @SerializedName, and a getter and setter pair exposes it. Nothing here is computed, checked or
 * defaulted. Every value, numeric-looking ones included, is held as a String, and a field whose
 * key is absent from the reply stays null.
 */
package com.evnetia.shortvideo.livevideo.userprofile.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of user_data in UserProfileMainModel. The profile screens turn the body back into JSON
 * with Gson and read these keys with org.json, so a field keeps its key only if it is listed here.
 * Null fields are left out of that JSON, which the screens treat like a missing key.
 */
public class UserProfileDataModel implements Serializable {

    /**
     * Gson's String reading also accepts a JSON number or boolean and keeps its text, so a numeric
     * id arrives as, for example, "15".
     */
    @SerializedName("id")
    private String id;

    @SerializedName("username")
    private String username;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("email_id")
    private String email_id;

    @SerializedName("mobile_no")
    private String mobile_no;

    @SerializedName("gender")
    private String gender;

    @SerializedName("bio")
    private String bio;

    /**
     * profile and bluetick_path are stored exactly as the reply gives them. No format is checked
     * here.
     */
    @SerializedName("profile")
    private String profile;

    @SerializedName("bluetick_path")
    private String bluetick_path;

    @SerializedName("category")
    private String category;

    /**
     * followers, following, like and posts are kept as text: a JSON 1200 becomes "1200". Any
     * arithmetic on them needs parsing first and must handle null.
     */
    @SerializedName("followers")
    private String followers;

    @SerializedName("following")
    private String following;

    @SerializedName("like")
    private String like;

    @SerializedName("posts")
    private String posts;

    /**
     * facebook, instagram, youtube and website are independent of each other. Any one of them may
     * be null while the others are set.
     */
    @SerializedName("facebook")
    private String facebook;

    @SerializedName("instagram")
    private String instagram;

    @SerializedName("youtube")
    private String youtube;

    @SerializedName("website")
    private String website;

    /**
     * follow and block_status hold the raw strings from the reply. This class gives no meaning to
     * their values.
     */
    @SerializedName("follow")
    private String follow;

    @SerializedName("block_status")
    private String block_status;

    /**
     * Each getter returns the stored reference as is, null included. No fallback value is
     * supplied.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getBluetick_path() {
        return bluetick_path;
    }

    public void setBluetick_path(String bluetick_path) {
        this.bluetick_path = bluetick_path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getBlock_status() {
        return block_status;
    }

    public void setBlock_status(String block_status) {
        this.block_status = block_status;
    }
}
