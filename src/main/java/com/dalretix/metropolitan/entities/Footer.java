package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the web view screen's footer buttons and the paths that the centre and right buttons
 * load.
 */
public class Footer {

    @SerializedName("leftText")
    @Expose
    private String leftText;
    @SerializedName("centerText")
    @Expose
    private String centerText;
    @SerializedName("rightText")
    @Expose
    private String rightText;
    @SerializedName("centerUrl")
    @Expose
    private String centerUrl;
    @SerializedName("rightUrl")
    @Expose
    private String rightUrl;

    public String getLeftText() {
        return leftText;
    }

    public String getCenterText() {
        return centerText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getRightUrl() {
        return rightUrl;
    }

}
