/*
 * Mutable request description that stores a RequestBuilder, a raw header map and a URL. Each
 * setter returns this, so calls chain; getBuilder returns the last builder set, or null if none.
 */
package com.quavatro.ingkee.network.http.param;

import app.lib.core.network.builder.RequestBuilder;

import java.util.LinkedHashMap;

public class ParamEntity implements IParamEntity {
    private RequestBuilder builder;
    public LinkedHashMap headerMap;
    public String requestUrl;

    @Override
    public ParamEntity builder(RequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public RequestBuilder getBuilder() {
        return builder;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headerMap) {
        this.headerMap = headerMap;
        return this;
    }

    @Override
    public ParamEntity requestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }
}
