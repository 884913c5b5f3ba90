/*
 * Carries a mutable list of skits with an end flag and last id.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class CategoryDetailListBean(
    val is_end: Boolean,
    val last_id: Int,
    val list: MutableList<TabCommonSkitsBean>
) : ProguardKeep
