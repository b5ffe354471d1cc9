package com.minevex.wellbe.model;

import com.a.a.a.c;

import java.util.ArrayList;

/**
 * Lowest container of the State > Region > District > Hospital tree.
 */
public class District {
    @c(a = "name")
    private String name;
    @c(a = "hospital")
    private ArrayList<Hospital> hospitals;

    public District() {
    }

    public String getName() {
        return name;
    }
    
    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Hospital> getHospitals() {
		return hospitals;
	}
}
