package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The whole config that the server returns and CommonData stores as one JSON string.
 */
public class Config {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
