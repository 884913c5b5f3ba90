/*
 * SLA settings read from JSON keys master_switch and path_cfg; both may be null.
 */
package com.wellara.apm.base.request

import com.google.gson.annotations.SerializedName

data class SlaConfig(
    @SerializedName("path_cfg")
    val pathConfig: List<PathConfig>?,
    @SerializedName("master_switch")
    val switch: Int?
):ProguardKeep{
    /**
     * One path_cfg entry holding a single nullable path.
     */
    data class PathConfig(val path:String?):ProguardKeep
}
