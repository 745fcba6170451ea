/*
 * Describes one menu entry, which Gson parses from the config and CommonData.getItems returns in a
 * list. It carries on/off flags, a position, a code, a title and a url, plus nested style and
 * callback objects. Boxed types let an absent key stay null, except for the two display flags,
 * which start with defaults.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("toggle")
    @Expose
    private Boolean toggle;
    @SerializedName("memberArea")
    @Expose
    private Boolean memberArea;
    @SerializedName("external")
    @Expose
    private Boolean external;
    /**
     * Boxed Integer, so an entry with no position key holds null rather than 0.
     */
    @SerializedName("position")
    @Expose
    private Integer position;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("callback")
    @Expose
    private Callback callback;
    @SerializedName("styles")
    @Expose
    private Styles styles;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Gson builds Item through its no-argument constructor, so this initializer runs first and an
     * entry without the key reads false.
     */
    @SerializedName("showCenterButton")
    @Expose
    private Boolean showCenterButton = false;
    /**
     * Starts true by the same rule, so an entry whose JSON omits showHeader reports true.
     */
    @SerializedName("showHeader")
    @Expose
    private Boolean showHeader = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getMemberArea() {
        return memberArea;
    }

    public void setMemberArea(Boolean memberArea) {
        this.memberArea = memberArea;
    }

    public Boolean getExternal() {
        return external;
    }

    public void setExternal(Boolean external) {
        this.external = external;
    }

    public Styles getStyles() {
        return styles;
    }

    public void setStyles(Styles styles) {
        this.styles = styles;
    }

    public Boolean getToggle() {
        return toggle;
    }

    public void setToggle(Boolean toggle) {
        this.toggle = toggle;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Boolean getShowCenterButton() {
        return showCenterButton;
    }

    public void setShowCenterButton(Boolean showCenterButton) {
        this.showCenterButton = showCenterButton;
    }

    public Boolean getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(Boolean showHeader) {
        this.showHeader = showHeader;
    }
}
