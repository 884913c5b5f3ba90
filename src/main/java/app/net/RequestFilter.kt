/*
 * Base hook that returns the OkHttp request unchanged unless a subclass overrides filterRequest.
 */
package app.net

import okhttp3.Request

abstract class RequestFilter {
    open fun filterRequest(request: Request): Request  = request
}
