package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home grid: its background image path and its sections.
 */
public class Menu {

    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getBackground() {
        return background;
    }

    public List<Item> getItems() {
        return items;
    }

}
