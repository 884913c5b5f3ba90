package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

/**
 * 短剧结束推荐参数
 */
data class SkitsEndRecommendParam(
    val skits_id: Int,
    val tags: List<Int>
) : ProguardKeep
