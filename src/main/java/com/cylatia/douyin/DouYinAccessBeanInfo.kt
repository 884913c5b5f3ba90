/*
 * Holds the token fields of an access response; expiry values are kept as strings, not numbers.
 */
package com.cylatia.douyin

import com.cylatia.track.ProguardKeep

/**
 * Every field defaults to an empty string, so an instance can be built with no arguments.
 */
data class DouYinAccessBeanInfo(
    val access_token: String = "",
    val description: String = "",
    val error_code: String = "",
    val expires_in: String = "",
    val open_id: String = "",
    val refresh_expires_in: String = "",
    val refresh_token: String = "",
    val scope: String = ""
) : ProguardKeep
