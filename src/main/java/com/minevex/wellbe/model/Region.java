/*
 * Gson model for a named region whose districts come from the JSON key district, between State and
 * District.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Region {
    @SerializedName("name")
    private String name;
    @SerializedName("district")
    private ArrayList<District> districts;

    public Region() {
    }

    public String getName() {
        return name;
    }
    
    public ArrayList<District> getDistricts() {
		return districts;
	}
}
