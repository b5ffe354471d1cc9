/*
 * Gson model for a named district whose hospitals come from the JSON key hospital, below Region in
 * the tree.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class District {
    @SerializedName("name")
    private String name;
    @SerializedName("hospital")
    private ArrayList<Hospital> hospitals;

    public District() {
    }

    public String getName() {
        return name;
    }
    
    public ArrayList<Hospital> getHospitals() {
		return hospitals;
	}
}
