package com.minevex.wellbe.model;

import com.a.a.a.c;

public class Country extends BaseModel {
    @c(a = "country")
    private String country;
    @c(a = "phone")
    private String[] phone;

    public Country() {
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up here.
     */
    public String[] getPhone() {
        return phone;
    }
}
