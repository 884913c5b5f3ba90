/*
 * Holds one update-check result, which AboutAsActivity turns into an update dialog or a toast.
 */
package com.lansanex.guaziskits.home.mine

import com.cylatia.track.ProguardKeep

data class AppUpdateBean(
    val force: Boolean,
    val need_upgrade: Boolean,
    val version_name: String,
    val apk_url: String?,
    val md5: String,
    val upgrade_text: String?,
) : ProguardKeep
