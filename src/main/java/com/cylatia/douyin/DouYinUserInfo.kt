/*
 * Holds user profile fields plus a nested token record, all mutable so callers can fill them in
 * after construction.
 */
package com.cylatia.douyin

import com.cylatia.track.ProguardKeep

/**
 * Every property has a default, so an empty instance can be built; gender defaults to 0.
 */
data class DouYinUserInfo(
    var accessBeanInfo: DouYinAccessBeanInfo = DouYinAccessBeanInfo(),
    var avatar: String = "",
    var city: String = "",
    var country: String = "",
    var description: String = "",
    var e_account_role: String ="",
    var error_code: String = "",
    var gender: Int = 0,
    var nickname: String = "",
    var open_id: String = "",
    var province: String = "",
    var union_id: String = ""
) : ProguardKeep {
}
