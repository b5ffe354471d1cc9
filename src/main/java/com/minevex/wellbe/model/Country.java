/*
 * Gson model pairing a country name with its phone entries, read from the JSON keys country and
 * phone.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

public class Country extends BaseModel {
    @SerializedName("country")
    private String country;
    @SerializedName("phone")
    private String[] phone;

    public Country() {
    }

    public String getCountry() {
        return country;
    }

    public String[] getPhone() {
        return phone;
    }
}
