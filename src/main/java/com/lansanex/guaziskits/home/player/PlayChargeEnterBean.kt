package com.lansanex.guaziskits.home.player

import com.quavatro.ingkee.base.utils.ProguardKeep

data class PlayChargeEnterBean(
    val type: Int
) : ProguardKeep
