/*
 * Shares one lazily created Gson; toJson serializes null as an empty object.
 */
package com.wellara.apm.util

import com.google.gson.Gson

private val gsonLazy = lazy {
    Gson()
}

val G: Gson
    get() = gsonLazy.value

fun Any?.toJson(): String {
    return G.toJson(this ?: Any())
}
