/*
 * Episode-list payload for one skit, with unlock and membership state.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

/**
 * dialog_part defaults to an empty list when it is left out at construction.
 */
data class AllPartSkitInfo(
    val already: Int, // 已解锁的集数
    val is_member: Boolean, // 是否是会员 false:非会员，true:会员
    val no: Int, // 当前是第几集
    val parts: List<PartInfo>, // 剧集信息
    val total: Int, // 总集数
    val dialog_part: List<Int> = emptyList(),
) : ProguardKeep
