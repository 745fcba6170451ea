/*
 * Holds the button opacity for the hover state, which Gson reads from the key btnOpacity; a
 * missing key leaves it null.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hover {

    @SerializedName("btnOpacity")
    @Expose
    private Double btnOpacity;

    public Double getBtnOpacity() {
        return btnOpacity;
    }

    public void setBtnOpacity(Double btnOpacity) {
        this.btnOpacity = btnOpacity;
    }

}
