package com.minevex.wellbe.model;

import com.a.a.a.c;

import java.io.Serializable;

public class Notice extends BaseModel implements Serializable{
    @c(a = "name")
    private String name;
    @c(a = "content")
    private String content;
    /**
     * Kept as text, so callers must parse it if they need a number.
     */
    @c(a = "length")
    private String length;

    public Notice() {
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getLength() {
        return length;
    }
}
