/*
 * Holds the two background image paths from the config JSON, filled by Gson; CommonData adds a
 * fixed host in front of each to build a full image address.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Background {

    @SerializedName("initial")
    @Expose
    private String initial;
    @SerializedName("sections")
    @Expose
    private String sections;

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }
}
