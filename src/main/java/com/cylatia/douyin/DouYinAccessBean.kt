/*
 * Wraps a token response: a required data payload plus a message string.
 */
package com.cylatia.douyin

import com.cylatia.track.ProguardKeep

data class DouYinAccessBean(
    val `data`: DouYinAccessBeanInfo,
    val message: String
) : ProguardKeep {
}
