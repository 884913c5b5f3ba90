package com.lansanex.guaziskits.home.player

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * 短剧结束推荐参数
 */
data class SkitsEndRecommendParam(
    val skits_id: Int,
    val tags: List<Int>
) : ProguardKeep
