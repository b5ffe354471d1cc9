/*
 * Gson model for an area name and its countries; CountryListPresenter parses an array of these
 * from the bundled country JSON.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryArea extends BaseModel implements Serializable{
    @SerializedName("area")
    private String area;
    @SerializedName("countries")
    private List<Country> countries;

    public CountryArea() {
    }

    public String getArea() {
        return area;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Two areas are equal when their area names match; any other object falls back to identity
     * comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CountryArea) {
            CountryArea c = (CountryArea) o;
            return c.getArea().equals(area);
        }
        return super.equals(o);
    }
}
