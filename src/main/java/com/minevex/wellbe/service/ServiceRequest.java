/*
 * Describes one API call: an HTTP method, a path, a tag that comes back to the caller with the
 * response, and ordered key/value lists for URL parameters, form fields and headers. It is
 * Serializable so it can travel in an Intent extra to WellBeService, which reads the lists through
 * the package-private getters to build the URL and the request. addParam appends to urlParams only
 * and returns this, so calls can be chained.
 */
package com.minevex.wellbe.service;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ServiceRequest implements Serializable {
    private String path;
    private List<String[]> formParams;
    private List<String[]> headers;
    private String tag;
    private List<String[]> urlParams;
    private String method;
    public ServiceRequest(String method, String tag)
    {
        formParams = new ArrayList<>();
        headers = new ArrayList<>();
        urlParams = new ArrayList<>();
        this.tag = tag;
        this.method = method;
    }
    public ServiceRequest addParam(String key, String value) {
        addParam(key,value, false);
        return this;
    }

    /**
     * With encode set, the value is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; if
     * encoding fails, the raw value is kept. Duplicate keys are all appended in order.
     */
    public ServiceRequest addParam(String key, String value, boolean encode) {
        if (encode) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        urlParams.add(new String[]{key, value});
        return this;
    }

    String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    List<String[]> getFormParams() {
        return formParams;
    }

    List<String[]> getHeaders() {
        return headers;
    }

    public String getTag() {
        return tag;
    }

    public String getMethod() {
        return method;
    }

    List<String[]> getUrlParams() {
        return urlParams;
    }
}
