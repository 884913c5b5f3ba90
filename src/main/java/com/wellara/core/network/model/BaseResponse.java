/*
 * One Gson instance serves all calls, since Gson is thread-safe. Raw text is returned only when
 * needParse is false and cls is String. In every other case Gson parses, and an empty body yields
 * null.
 */
package com.wellara.core.network.model;

import com.google.gson.Gson;

/**
 * The type a reply is read into: parsed as JSON when the request asks for it, else handed on as
 * the raw text (for String).
 */
public class BaseResponse<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> cls;

    public BaseResponse(Class<T> cls) {
        this.cls = cls;
    }

    @SuppressWarnings("unchecked")
    public T parse(String body, boolean needParse) {
        if (!needParse && cls.isInstance(body)) {
            return (T) body;
        }
        return GSON.fromJson(body, cls);
    }
}
