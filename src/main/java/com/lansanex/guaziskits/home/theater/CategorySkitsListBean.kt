/*
 * Pairs a tag id and name with a mutable list of skits.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class CategorySkitsListBean(
    val tag_id: Int,
    val tag_name: String,
    val list: MutableList<TabCommonSkitsBean>
) : ProguardKeep
