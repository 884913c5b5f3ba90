/*
 * Carries one user's VIP date as a string, empty when absent.
 */
package com.lansanex.guaziskits.home.mine

import com.cylatia.track.ProguardKeep

data class UserVipInfoBean(
    val date: String = ""
) : ProguardKeep
