/*
 * post calls it with the parsed result just before the Observable emits that result.
 */
package app.lib.core.network.http;

public interface ResultCallback<T> {
    void onResult(T result);
}
