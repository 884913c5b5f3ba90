/*
 * Pairs a drama id with a user id, both defaulting to zero.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaCancelSubscript(
    val skits_id: Int = 0,// 短剧id
    val uid: Long = 0,// 用户id
): ProguardKeep
