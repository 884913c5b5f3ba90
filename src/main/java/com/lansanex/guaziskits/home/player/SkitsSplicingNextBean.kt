package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

/**
 *拼接下一集短剧
 */
data class SkitsSplicingNextBean(
    val skits_id: Int
) : ProguardKeep
