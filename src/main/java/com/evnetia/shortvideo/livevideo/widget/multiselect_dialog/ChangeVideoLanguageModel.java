package com.evnetia.shortvideo.livevideo.widget.multiselect_dialog;

/**
 * One choice of MultiSelectDialog: its id and the name shown.
 */
public class ChangeVideoLanguageModel {

    private Integer id;
    private String name;

    public ChangeVideoLanguageModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
