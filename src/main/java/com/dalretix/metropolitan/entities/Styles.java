/*
 * Holds display settings for a menu entry as Gson parses them: text color, font size, button color
 * and opacity, a landscape flag and a nested Hover. Each Item points to one Styles, so an entry's
 * look comes from Item.getStyles() and its hover opacity from getStyles().getHover().
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Styles {

    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("fontSize")
    @Expose
    private Integer fontSize;
    @SerializedName("btnColor")
    @Expose
    private String btnColor;
    /**
     * A Double that stays null when absent; Hover holds a second btnOpacity under the same key
     * name inside its own object.
     */
    @SerializedName("btnOpacity")
    @Expose
    private Double btnOpacity;
    @SerializedName("hover")
    @Expose
    private Hover hover;
    @SerializedName("landscape")
    @Expose
    private Boolean landscape;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public Double getBtnOpacity() {
        return btnOpacity;
    }

    public void setBtnOpacity(Double btnOpacity) {
        this.btnOpacity = btnOpacity;
    }

    public Hover getHover() {
        return hover;
    }

    public void setHover(Hover hover) {
        this.hover = hover;
    }

    public Boolean getLandscape() {
        return landscape;
    }

    public void setLandscape(Boolean landscape) {
        this.landscape = landscape;
    }

}
