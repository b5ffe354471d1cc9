/*
 * Gson model of a server reply: status code, result code, failed-request count and member card
 * data. The login and confirm-code presenters branch on statusCode and show the count in dialogs.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse extends BaseModel {
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("numberFailRequest")
    private int numberFailRequest;
    @SerializedName("resultCode")
    private int resultCode;
    @SerializedName("data")
    private MemberCard data;

    public ApiResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public MemberCard getData() {
        return data;
    }
    
    public int getNumberFailRequest() {
		return numberFailRequest;
	}
}
