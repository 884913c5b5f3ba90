/*
 * Config request fields: app name, SDK version, nullable session and key strings.
 */
package com.wellara.apm.base.request

class ConfigRequest(
    val app_name: String,
    val sdk_version: String,
    val session: String?,
    val key : Array<String>
) : ProguardKeep
