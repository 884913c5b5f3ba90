package com.cylatia.douyin

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Wrapper with a single required data field; no default is given.
 */
data class DouYinUserInfoBean(val data: DouYinUserInfo) : ProguardKeep
