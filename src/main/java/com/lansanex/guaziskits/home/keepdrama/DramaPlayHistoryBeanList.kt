/*
 * Holds a page of history entries with offset and is_end; the defaults describe an empty, finished
 * list.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaPlayHistoryBeanList(
    val history: List<DramaPlayHistoryBean> = emptyList(),
    val offset: Int = 0,
    val is_end: Boolean = true,
    ): ProguardKeep
