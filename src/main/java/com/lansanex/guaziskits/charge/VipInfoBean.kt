/*
 * Holds membership data; isVip is true only when status is 1, whatever is_forever says.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class VipInfoBean(
    val end_time: String = "",
    val is_forever: Boolean = false,
    val status: Int = 0
) : ProguardKeep {
    /**
     * 是否为 vip
     */
    val isVip get() = status == 1
}
