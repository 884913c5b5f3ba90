package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

/**
 *
 * @property way Int 解锁方式
 * @property free_times Int 解锁次数
 * @property see_again_times Int? 复看标记，默认 -1
 * @property see_again_free_times Int? 复看免费集数，默认值：1
 */
data class SkitUnLockWay(
    val way: Int,
    val free_times: Int,
    val see_again_times: Int? = -1,
    val see_again_free_times: Int? = 1
) : ProguardKeep
