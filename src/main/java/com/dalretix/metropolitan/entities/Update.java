/*
 * Holds the minimum build values for iOS and Android and the two store links from the config's
 * update section; CommonData.getUpdate parses it from the stored config.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Update {

    /**
     * Builds are Strings, so comparing them with a running build number needs parsing first, since
     * plain string order ranks "9" above "10".
     */
    @SerializedName("minimumIosBuild")
    @Expose
    private String minimumIosBuild;
    @SerializedName("appStoreUrl")
    @Expose
    private String appStoreUrl;
    @SerializedName("minimumAndroidBuild")
    @Expose
    private String minimumAndroidBuild;
    @SerializedName("playStoreUrl")
    @Expose
    private String playStoreUrl;

    public String getMinimumIosBuild() {
        return minimumIosBuild;
    }

    public void setMinimumIosBuild(String minimumIosBuild) {
        this.minimumIosBuild = minimumIosBuild;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getMinimumAndroidBuild() {
        return minimumAndroidBuild;
    }

    public void setMinimumAndroidBuild(String minimumAndroidBuild) {
        this.minimumAndroidBuild = minimumAndroidBuild;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

}
