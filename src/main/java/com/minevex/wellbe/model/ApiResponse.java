package com.minevex.wellbe.model;

import com.a.a.a.c;

/**
 * Body of the login and confirm-code responses. statusCode selects the presenters' branch, and
 * data carries the member card.
 */
public class ApiResponse extends BaseModel {
    @c(a = "statusCode")
    private int statusCode;
    /**
     * Shown as the extra argument in several error dialogs.
     */
    @c(a = "numberFailRequest")
    private int numberFailRequest;
    @c(a = "resultCode")
    private int resultCode;
    @c(a = "data")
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
