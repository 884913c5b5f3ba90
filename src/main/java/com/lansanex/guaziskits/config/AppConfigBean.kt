/*
 * Carries app configuration flags and ids; every field is nullable, so readers must handle absent
 * values.
 */
package com.lansanex.guaziskits.config

import com.cylatia.track.ProguardKeep

data class AppConfigBean(
    val ios_pay_switch: Boolean?,
    val force_subscribe_wework: Boolean?,
    val appid: String?,
    val app_kf_url: String?,
    val show_upgrade_btn: Boolean?
): ProguardKeep
