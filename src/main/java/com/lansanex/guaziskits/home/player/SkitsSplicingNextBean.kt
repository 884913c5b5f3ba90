package com.lansanex.guaziskits.home.player

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 *拼接下一集短剧
 */
data class SkitsSplicingNextBean(
    val skits_id: Int
) : ProguardKeep
