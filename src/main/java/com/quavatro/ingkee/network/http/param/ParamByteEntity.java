/*
 * Carries a request URL and a raw byte array in public fields. Each of the four interface methods
 * ignores its argument and returns null rather than this entity.
 */
package com.quavatro.ingkee.network.http.param;

import app.lib.core.network.builder.RequestBuilder;

import java.util.LinkedHashMap;

public class ParamByteEntity implements IParamEntity {
    public String requestUrl;
    public byte[] bytes;
    @Override
    public ParamEntity builder(RequestBuilder builder) {
        return null;
    }

    @Override
    public RequestBuilder getBuilder() {
        return null;
    }

    @Override
    public ParamEntity headers(LinkedHashMap headerMap) {
        return null;
    }

    @Override
    public ParamEntity requestUrl(String requestUrl) {
        return null;
    }
}
