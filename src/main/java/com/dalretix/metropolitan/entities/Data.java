/*
 * Groups the config into four parts under the JSON keys background, menu, footer and update, which
 * Gson fills when it parses. CommonData parses the stored config and walks through this object,
 * for example getBackground().getInitial() for the login image or getUpdate() for the minimum
 * builds.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("background")
    @Expose
    private Background background;
    @SerializedName("menu")
    @Expose
    private Menu menu;
    @SerializedName("footer")
    @Expose
    private Footer footer;
    @SerializedName("update")
    @Expose
    private Update update;

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

}
