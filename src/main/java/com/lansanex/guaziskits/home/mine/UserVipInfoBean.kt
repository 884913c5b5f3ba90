package com.lansanex.guaziskits.home.mine

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * date stays a raw string, empty by default; it is not parsed here.
 */
data class UserVipInfoBean(
    val date: String = ""
) : ProguardKeep
