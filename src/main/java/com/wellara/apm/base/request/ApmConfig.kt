/*
 * APM settings: an Int switch read through is_open_switch(), allowed report types, and behavior
 * scenes from JSON key user_info_list.
 */
package com.wellara.apm.base.request

import com.google.gson.annotations.SerializedName

class ApmConfig(
    private val is_open_switch: Int,
    val allowed_report_types: Array<SubType>?,
    @SerializedName("user_info_list")
    val behaviorScenes: Array<BehaviorScene>?
) : ProguardKeep {
    fun is_open_switch(): Int = is_open_switch
}
