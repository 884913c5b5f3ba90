package com.lansanex.guaziskits.reward

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * statusDesc defaults to empty text when no status label is given.
 */
data class RewardTaskDetail(
    val type: Int,
    val title: String,
    val gold: Int,
    val taskDesc: CharSequence,
    val status: RewardTaskView.TaskStatus,
    val statusDesc: CharSequence = "",
) : ProguardKeep
