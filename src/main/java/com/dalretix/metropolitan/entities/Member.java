/*
 * Holds one member's profile as Gson reads it from JSON: name, surname, picture and three fields
 * with snake-case keys. SerializedName ties each snake-case key, such as provis_id, to its
 * camel-case field. A field can be renamed without changing the mapping, but editing a key string
 * changes which JSON value the field receives.
 */
package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Member {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("surname")
    @Expose
    private String surname;
    @SerializedName("provis_id")
    @Expose
    private String provisId;
    /**
     * Kept as a String, not a Boolean, so the JSON text comes back unchanged with no conversion.
     */
    @SerializedName("is_chas")
    @Expose
    private String isChas;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("has_provis_booking")
    @Expose
    private Boolean hasProvisBooking;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getProvisId() {
        return provisId;
    }

    public void setProvisId(String provisId) {
        this.provisId = provisId;
    }

    public String getIsChas() {
        return isChas;
    }

    public void setIsChas(String isChas) {
        this.isChas = isChas;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Boolean getHasProvisBooking() {
        return hasProvisBooking;
    }

    public void setHasProvisBooking(Boolean hasProvisBooking) {
        this.hasProvisBooking = hasProvisBooking;
    }

}
