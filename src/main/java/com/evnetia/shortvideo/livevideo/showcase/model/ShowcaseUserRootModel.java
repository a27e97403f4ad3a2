/*
 * Gson-mapped group of showcase users under one category name, with a numeric showcase id that
 * ShowcaseUserMainPresenter sends when paging that group's popular users.
 */
package com.evnetia.shortvideo.livevideo.showcase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShowcaseUserRootModel implements Serializable {

    @SerializedName("showcase_id")
    private long showcase_id;

    @SerializedName("category_name")
    private String category_name;

    /**
     * Shares the user_data key with the outer reply, but here the list holds individual users
     * rather than groups.
     */
    @SerializedName("user_data")
    private List<ShowcaseUserModel> user_data;

    /**
     * The constructor sets only the name and list; showcase_id stays 0 until setShowcase_id or
     * deserialization fills it.
     */
    public ShowcaseUserRootModel(String category_name, List<ShowcaseUserModel> user_data) {
        this.category_name = category_name;
        this.user_data = user_data;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<ShowcaseUserModel> getUser_data() {
        return user_data;
    }

    public void setUser_data(List<ShowcaseUserModel> user_data) {
        this.user_data = user_data;
    }

    public long getShowcase_id() {
        return showcase_id;
    }

    public void setShowcase_id(long showcase_id) {
        this.showcase_id = showcase_id;
    }
}
