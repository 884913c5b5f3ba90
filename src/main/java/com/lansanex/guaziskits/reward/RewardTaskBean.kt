/*
 * One reward group: gold totals, type, no and its tasks, which default to empty.
 */
package com.lansanex.guaziskits.reward

import com.cylatia.track.ProguardKeep

data class RewardTaskBean(
    val totalGold: Int,
    val todayGold: Int,
    val type: Int,
    val no: Int,
    val taskList: List<RewardTaskDetail> = emptyList()
) : ProguardKeep
