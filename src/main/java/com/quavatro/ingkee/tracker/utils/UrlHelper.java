/*
 * Both methods parse the URL with OkHttp and append each non-null key/value pair through the
 * shared addAll. They differ only on failure: makeUrl returns its input, while makeUrlSafely
 * returns null.
 */
package com.quavatro.ingkee.tracker.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Appends parameters to a URL as encoded query parameters; null values are left out.
 */
public class UrlHelper {

    private UrlHelper() {
    }

    /**
     * The URL unchanged when it cannot be parsed.
     */
    @SafeVarargs
    @NonNull
    public static String makeUrl(@NonNull String url, @Nullable Map<String, String>... params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        // A null varargs array, or any null map inside it, is skipped.
        if (params != null) {
            for (Map<String, String> map : params) {
                addAll(builder, map);
            }
        }
        // addQueryParameter appends rather than replaces and percent-encodes values: a URL already
        // carrying a=1, given a=2, ends with ?a=1&a=2.
        return builder.build().toString();
    }

    /**
     * Null when the URL cannot be parsed.
     */
    @Nullable
    public static String makeUrlSafely(@Nullable String url, @Nullable Map<String, String> params) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        addAll(builder, params);
        return builder.build().toString();
    }

    private static void addAll(HttpUrl.Builder builder, @Nullable Map<String, String> params) {
        if (params == null) {
            return;
        }
        // Pairs follow the map's iteration order, so a HashMap gives no fixed parameter order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
    }
}
