package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Store link of the app that an external section opens, used when that app is not installed.
 */
public class Callback {

    @SerializedName("android")
    @Expose
    private String android;

    public String getAndroid() {
        return android;
    }

}
