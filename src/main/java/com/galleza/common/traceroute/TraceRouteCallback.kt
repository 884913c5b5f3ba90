/*
 * Receives a trace route's failure code and reason, progress text, or final result.
 */
package com.galleza.common.traceroute

import androidx.annotation.Keep

@Keep
interface TraceRouteCallback {
    fun onFailed(code: Int, reason: String)

    fun onSuccess(traceRouteResult: TraceRouteResult)

    fun onUpdate(text: String)
}
