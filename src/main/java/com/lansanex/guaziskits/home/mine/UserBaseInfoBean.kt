/*
 * Carries a user's avatar URL, nickname, uid and cv, each defaulting to empty or zero.
 */
package com.lansanex.guaziskits.home.mine

import com.cylatia.track.ProguardKeep

data class UserBaseInfoBean(
    val avatar_url: String = "",
    val nick_name: String = "",
    val uid: Int = 0,
    val cv: String = ""
) : ProguardKeep
