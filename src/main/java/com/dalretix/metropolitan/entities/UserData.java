package com.dalretix.metropolitan.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member profile that the member card shows: the member and the centre they belong to.
 */
public class UserData {

    @SerializedName("member")
    @Expose
    private Member member;
    @SerializedName("center")
    @Expose
    private Center center;

    public Member getMember() {
        return member;
    }

    public Center getCenter() {
        return center;
    }

}
