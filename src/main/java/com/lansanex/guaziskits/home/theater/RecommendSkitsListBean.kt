/*
 * Holds a RecommendSkitBean list plus is_end flag and index, all defaulted.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class RecommendSkitsListBean(
    val is_end: Boolean = true,
    val index: String = "",
    val list: List<RecommendSkitBean> = listOf()
) : ProguardKeep
