package app.lib.core.network.builder;

/**
 * Base of the builders a request parameter class names in its RequestConfig.
 */
public class RequestBuilder {
}
