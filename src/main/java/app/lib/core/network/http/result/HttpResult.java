/*
 * Parses a reply body with Gson into the class given at construction and keeps the last value
 * parsed.
 */
package app.lib.core.network.http.result;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A reply read into the given class; subclasses may read the raw body themselves.
 */
public class HttpResult<T> {

    private final Class<T> clazz;
    private T entity;

    public HttpResult(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * False when the body does not read as the class.
     */
    public boolean parseResult(String result, JSONObject obj) {
        try {
            // The JSONObject is left for subclasses; each call replaces the stored entity.
            entity = new Gson().fromJson(result, clazz);
        } catch (RuntimeException e) {
            return false;
        }
        // Gson returns null for an empty body, which also counts as unreadable.
        return entity != null;
    }

    public T getResultEntity() {
        return entity;
    }
}
