/*
 * Wraps the reward groups; the list is empty when none is given.
 */
package com.lansanex.guaziskits.reward

import com.cylatia.track.ProguardKeep

data class RewardTaskData(
    val list: List<RewardTaskBean> = emptyList()
) : ProguardKeep
