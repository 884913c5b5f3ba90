/*
 * Has the same three fields as DramaCancelLikeParma: episode, drama and user ids, all defaulting
 * to zero.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaLikeParma(
    val part_no: Int = 0,// 剧集编号
    val skits_id: Int = 0,// 短剧id
    val uid: Long = 0// 用户id
): ProguardKeep
