/*
 * Holds episode number, drama id and user id, each defaulting to zero when omitted.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaCancelLikeParma(
    val part_no: Int = 0,
    val skits_id: Int = 0,
    val uid: Long = 0
): ProguardKeep
