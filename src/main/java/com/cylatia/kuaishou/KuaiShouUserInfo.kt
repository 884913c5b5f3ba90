/*
 * Holds a Kuaishou user profile together with its access bean; getUserSex maps "M" to 1, "F" to 2
 * and anything else to 0.
 */
package com.cylatia.kuaishou

import com.cylatia.track.ProguardKeep

data class KuaiShouUserInfo(
    var accessBean: KuaiShouAccessBean = KuaiShouAccessBean(),
    val name: String,
    val sex: String,
    val fan: Int,
    val follow: Int,
    val head: String,
    val bigHead: String,
    val city: String
) : ProguardKeep {
    fun getUserSex(): Int {
        return if (sex == "M") 1 else if (sex == "F") 2 else 0
    }
}
