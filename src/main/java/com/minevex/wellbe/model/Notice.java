/*
 * Gson model for a notice with a name, content and length, all kept as strings exactly as they
 * arrive in JSON.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notice extends BaseModel implements Serializable{
    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private String content;
    @SerializedName("length")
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
