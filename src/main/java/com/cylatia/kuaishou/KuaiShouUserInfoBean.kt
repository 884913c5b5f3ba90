/*
 * Pairs a result code and error message with an optional user profile.
 */
package com.cylatia.kuaishou

import com.cylatia.track.ProguardKeep

data class KuaiShouUserInfoBean(
    val result: Int,
    val user_info: KuaiShouUserInfo? = null,
    val error_msg: String
) : ProguardKeep {
}
