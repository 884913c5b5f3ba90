/*
 * Carries one user's gold balance as an Int, zero when absent.
 */
package com.lansanex.guaziskits.home.mine

import com.cylatia.track.ProguardKeep

data class UserGoldInfoBean(
    val gold: Int = 0
) : ProguardKeep
