/*
 * A serializable request description with fluent setters for a RequestBuilder, a header map and a
 * URL, each returning ParamEntity.
 */
package com.quavatro.ingkee.network.http.param;

import app.lib.core.network.builder.RequestBuilder;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface IParamEntity extends Serializable {
    public ParamEntity builder(RequestBuilder builder);
    public RequestBuilder getBuilder();
    public ParamEntity headers(LinkedHashMap headerMap);
    public ParamEntity requestUrl(String requestUrl);
}
