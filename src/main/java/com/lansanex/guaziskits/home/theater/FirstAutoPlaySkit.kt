/*
 * Wraps a single skit id in a data class.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class FirstAutoPlaySkit(
    val skits_id: Int
) : ProguardKeep
