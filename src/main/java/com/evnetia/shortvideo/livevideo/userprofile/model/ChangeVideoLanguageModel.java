/*
 * Holds one language row of lang_list.php, mapped by Gson from its id, name and selected keys,
 * with plain getters and setters.
 */
package com.evnetia.shortvideo.livevideo.userprofile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video language of lang_list.php. selected is a JSON boolean and marks languages already
 * chosen.
 */
public class ChangeVideoLanguageModel implements Serializable {

    /**
     * Boxed, so a row without an id stays null rather than 0.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    /**
     * A primitive, so a row without the key reads as not selected.
     */
    @SerializedName("selected")
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
