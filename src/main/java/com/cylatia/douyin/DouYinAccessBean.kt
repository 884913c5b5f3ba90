package com.cylatia.douyin

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Both fields are required; unlike the nested info, nothing has a default.
 */
data class DouYinAccessBean(
    val `data`: DouYinAccessBeanInfo,
    val message: String
) : ProguardKeep {
}
