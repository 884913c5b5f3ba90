/*
 * Proxy settings: an Int switch, an ev string and a nullable list of paths from JSON key
 * allow_path.
 */
package com.wellara.apm.base.request

import com.google.gson.annotations.SerializedName

class ProxyConfig(
    @SerializedName("switch")
    val switch: Int,
    val ev: String,
    @SerializedName("allow_path")
    val allowPath: List<String>?
) :
    ProguardKeep
