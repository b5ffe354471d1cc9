package com.minevex.wellbe.model;

import com.a.a.a.c;

import java.util.ArrayList;

/**
 * Middle level of the tree: each region holds districts.
 */
public class Region {
    @c(a = "name")
    private String name;
    @c(a = "district")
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
