package com.galleza.common.traceroute

import androidx.annotation.Keep

/**
 * The fields are var, so a result can be changed after it is created.
 */
@Keep
data class TraceRouteResult(var code: Int, var message: String) {

    companion object {
        // Result with code -1 and no message
        fun empty(): TraceRouteResult = TraceRouteResult(-1, "")
    }
}
