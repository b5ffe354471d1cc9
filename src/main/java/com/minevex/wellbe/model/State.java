/*
 * Top level of the hospital data tree: a named state with regions, which hold districts and then
 * hospitals, parsed by HospitalPresenter.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class State extends BaseModel {
    @SerializedName("name")
    private String name;
    @SerializedName("region")
    private ArrayList<Region> regions;

    public State() {
    }

    public String getName() {
        return name;
    }
    
    public ArrayList<Region> getRegions() {
		return regions;
	}
}
