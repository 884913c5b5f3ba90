/*
 * Kept at runtime and allowed only on types, so the builder class and the URL key can be read by
 * reflection from a parameter class.
 */
package app.lib.core.network.annotation.http;

import app.lib.core.network.builder.RequestBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the builder and the URL key of a request parameter class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestConfig {
    Class<? extends RequestBuilder> builder();

    String urlKey();
}
