package com.wellara.apm.base.request

import com.google.gson.annotations.SerializedName

class ProxyConfig(
    @get:JvmName("getSwitch")
    val switch_: Int,
    val ev: String,
    @SerializedName("allow_path")
    val allowPath: List<String>?
) :
    ProguardKeep
