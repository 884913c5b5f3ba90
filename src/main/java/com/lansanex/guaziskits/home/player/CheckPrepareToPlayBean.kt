/*
 * Carries two Int counts, history_part and total_part, as a ProguardKeep data class.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

data class CheckPrepareToPlayBean(
    val history_part: Int,
    val total_part: Int
) : ProguardKeep
