/*
 * Holds one category string, which Gson fills from the category key of one entry in the data list
 * of UserCategoryListResponseModel.
 */
package com.evnetia.shortvideo.livevideo.userprofile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One identity category of user_category_list.php.
 */
public class UserCategoryDataModel implements Serializable {

    @SerializedName("category")
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
