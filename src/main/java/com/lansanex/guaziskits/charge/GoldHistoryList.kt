/*
 * Holds one page of gold history; defaults give an empty last page sized 20.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class GoldHistoryList(
    val is_end: Boolean = true,
    val page_size: Int = 20,
    val ym: String = "",
    val list: List<GoldHistoryBean> = listOf()
) : ProguardKeep
