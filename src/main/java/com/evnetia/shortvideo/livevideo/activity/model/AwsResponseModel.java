/*
 * Holds one server reply made of a numeric status and string settings for storage buckets, policy
 * links and ads. Gson fills each field from the JSON key named in its @SerializedName, so renaming
 * a Java field keeps parsing intact, but changing an annotation string changes which key is read.
 * Each field has a plain getter and setter with no checks. The class is Serializable, so a whole
 * reply can be placed in an Intent or Bundle.
 */
package com.evnetia.shortvideo.livevideo.activity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwsResponseModel implements Serializable {

    /**
     * Stays 0 if the key is missing, because Gson leaves a primitive field at its default.
     * AwsCredentialPresenter treats only 1 as success.
     */
    @SerializedName("status")
    private int status;

    /**
     * The bucket fields are plain strings. Nothing here checks their format or whether they are
     * empty.
     */
    @SerializedName("AWS_BUCKET_REGION")
    private String AWS_BUCKET_REGION;

    @SerializedName("AWS_ACCESS_KEY")
    private String AWS_ACCESS_KEY;

    @SerializedName("AWS_SECRET_KEY")
    private String AWS_SECRET_KEY;


    @SerializedName("AWS_BUCKET_NAME")
    private String AWS_BUCKET_NAME;

    @SerializedName("AWS_BUCKET_VIDEO")
    private String AWS_BUCKET_VIDEO;


    @SerializedName("AWS_BUCKET_AUDIO")
    private String AWS_BUCKET_AUDIO;

    @SerializedName("AWS_BUCKET_THUMB")
    private String AWS_BUCKET_THUMB;

    @SerializedName("AWS_BUCKET_GIF")
    private String AWS_BUCKET_GIF;


    /**
     * Taken as sent. Nothing here joins it with the bucket name or adds separators.
     */
    @SerializedName("AWS_BUCKET_UPLOAD_PATH")
    private String AWS_BUCKET_UPLOAD_PATH;

    /**
     * Both links are stored as raw strings with no URL parsing. A missing key leaves null.
     */
    @SerializedName("PRIVACY_POLICY_URL")
    private String PRIVACY_POLICY_URL;

    @SerializedName("TERM_CONDITION_URL")
    private String TERM_CONDITION_URL;

    /**
     * Gson also reads a JSON number into a String field as its text, so this works whether the
     * server sends "3" or 3.
     */
    @SerializedName("ADMOB_FREQUENCY")
    private String ADMOB_FREQUENCY;

    /**
     * Kept as text like the frequency. This class applies no meaning to its value.
     */
    @SerializedName("ADMOB_STATUS")
    private String ADMOB_STATUS;

    /**
     * Parsed here, but AwsCredentialPresenter does not write this field or AD_UNIT_ID to
     * preferences.
     */
    @SerializedName("ADMOB_APP_ID")
    private String ADMOB_APP_ID;

    @SerializedName("AD_UNIT_ID")
    private String AD_UNIT_ID;






    /**
     * Returns the default 0 for a reply without a status key, which callers then treat as not
     * successful.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Getters return exactly what Gson read, including null for keys absent from the JSON.
     */
    public String getAWS_BUCKET_REGION() {
        return AWS_BUCKET_REGION;
    }

    public void setAWS_BUCKET_REGION(String AWS_BUCKET_REGION) {
        this.AWS_BUCKET_REGION = AWS_BUCKET_REGION;
    }

    public String getAWS_ACCESS_KEY() {
        return AWS_ACCESS_KEY;
    }

    public void setAWS_ACCESS_KEY(String AWS_ACCESS_KEY) {
        this.AWS_ACCESS_KEY = AWS_ACCESS_KEY;
    }

    public String getAWS_SECRET_KEY() {
        return AWS_SECRET_KEY;
    }

    public void setAWS_SECRET_KEY(String AWS_SECRET_KEY) {
        this.AWS_SECRET_KEY = AWS_SECRET_KEY;
    }

    public String getAWS_BUCKET_NAME() {
        return AWS_BUCKET_NAME;
    }

    public void setAWS_BUCKET_NAME(String AWS_BUCKET_NAME) {
        this.AWS_BUCKET_NAME = AWS_BUCKET_NAME;
    }

    public String getAWS_BUCKET_VIDEO() {
        return AWS_BUCKET_VIDEO;
    }

    public void setAWS_BUCKET_VIDEO(String AWS_BUCKET_VIDEO) {
        this.AWS_BUCKET_VIDEO = AWS_BUCKET_VIDEO;
    }

    public String getAWS_BUCKET_AUDIO() {
        return AWS_BUCKET_AUDIO;
    }

    public void setAWS_BUCKET_AUDIO(String AWS_BUCKET_AUDIO) {
        this.AWS_BUCKET_AUDIO = AWS_BUCKET_AUDIO;
    }

    public String getAWS_BUCKET_THUMB() {
        return AWS_BUCKET_THUMB;
    }

    public void setAWS_BUCKET_THUMB(String AWS_BUCKET_THUMB) {
        this.AWS_BUCKET_THUMB = AWS_BUCKET_THUMB;
    }

    public String getAWS_BUCKET_GIF() {
        return AWS_BUCKET_GIF;
    }

    public void setAWS_BUCKET_GIF(String AWS_BUCKET_GIF) {
        this.AWS_BUCKET_GIF = AWS_BUCKET_GIF;
    }

    public String getAWS_BUCKET_UPLOAD_PATH() {
        return AWS_BUCKET_UPLOAD_PATH;
    }

    public void setAWS_BUCKET_UPLOAD_PATH(String AWS_BUCKET_UPLOAD_PATH) {
        this.AWS_BUCKET_UPLOAD_PATH = AWS_BUCKET_UPLOAD_PATH;
    }

    public String getPRIVACY_POLICY_URL() {
        return PRIVACY_POLICY_URL;
    }

    public void setPRIVACY_POLICY_URL(String PRIVACY_POLICY_URL) {
        this.PRIVACY_POLICY_URL = PRIVACY_POLICY_URL;
    }

    public String getTERM_CONDITION_URL() {
        return TERM_CONDITION_URL;
    }

    public void setTERM_CONDITION_URL(String TERM_CONDITION_URL) {
        this.TERM_CONDITION_URL = TERM_CONDITION_URL;
    }

    public String getADMOB_FREQUENCY() {
        return ADMOB_FREQUENCY;
    }

    public void setADMOB_FREQUENCY(String ADMOB_FREQUENCY) {
        this.ADMOB_FREQUENCY = ADMOB_FREQUENCY;
    }

    public String getADMOB_STATUS() {
        return ADMOB_STATUS;
    }

    public void setADMOB_STATUS(String ADMOB_STATUS) {
        this.ADMOB_STATUS = ADMOB_STATUS;
    }

    public String getADMOB_APP_ID() {
        return ADMOB_APP_ID;
    }

    public void setADMOB_APP_ID(String ADMOB_APP_ID) {
        this.ADMOB_APP_ID = ADMOB_APP_ID;
    }

    public String getAD_UNIT_ID() {
        return AD_UNIT_ID;
    }

    public void setAD_UNIT_ID(String AD_UNIT_ID) {
        this.AD_UNIT_ID = AD_UNIT_ID;
    }








}
