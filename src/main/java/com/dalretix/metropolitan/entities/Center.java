/*
 * Gson model of the member's centre, read from the JSON "name" field that getName returns.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's sports centre.
 */
public class Center {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
