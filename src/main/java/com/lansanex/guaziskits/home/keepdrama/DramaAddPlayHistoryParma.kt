/*
 * Holds episode, drama and user ids plus a timestamp, which is the only field without a default.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaAddPlayHistoryParma(
    val part_no: Int = 0,// 剧集编号
    val skits_id: Int = 0,// 短剧id
    val uid: Long = 0,// 用户id
    val time: Long,// 追剧时间戳
): ProguardKeep
