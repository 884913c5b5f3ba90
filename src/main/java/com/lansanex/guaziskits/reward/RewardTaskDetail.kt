/*
 * One reward task row: title, gold, description and status, plus optional status text.
 */
package com.lansanex.guaziskits.reward

import com.cylatia.track.ProguardKeep

data class RewardTaskDetail(
    val type: Int,
    val title: String,
    val gold: Int,
    val taskDesc: CharSequence,
    val status: RewardTaskView.TaskStatus,
    val statusDesc: CharSequence = "",
) : ProguardKeep
