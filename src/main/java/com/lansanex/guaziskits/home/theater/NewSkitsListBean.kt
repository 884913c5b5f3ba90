/*
 * Holds skits with an end flag and last id, where the list may be null.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class NewSkitsListBean(
    val is_end: Boolean,
    val last_id: Int,
    val list: List<TabCommonSkitsBean>? = emptyList(),
) : ProguardKeep
