/*
 * A plain holder read by HttpRequest.send. The request is a POST only when methodtype equals POST.
 * Any other value, including the default GET, requests url with the connection's default method
 * and ignores params.
 */
package com.renlefen.adsdk.admobhttp;

import java.util.Map;

/**
 * One request: methodtype 1 posts the params as a form, 2 gets the url.
 */
public class HttpCall {
    public static final int POST = 1;
    public static final int GET = 2;

    private int methodtype = GET;
    private String url;
    /**
     * Read only for POST; a null map gives an empty form body.
     */
    private Map<String, String> params;

    public int getMethodtype() {
        return methodtype;
    }

    public void setMethodtype(int methodtype) {
        this.methodtype = methodtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
