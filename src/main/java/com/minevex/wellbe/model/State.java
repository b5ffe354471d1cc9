package com.minevex.wellbe.model;

import com.a.a.a.c;

import java.util.ArrayList;

/**
 * Top level of the State > Region > District > Hospital tree.
 */
public class State extends BaseModel {
    @c(a = "name")
    private String name;
    @c(a = "region")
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
