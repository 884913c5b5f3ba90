/*
 * Wraps a single Int type value as a ProguardKeep data class.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

data class PlayChargeEnterBean(
    val type: Int
) : ProguardKeep
