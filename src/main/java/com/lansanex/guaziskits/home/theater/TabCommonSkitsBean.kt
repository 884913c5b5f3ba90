/*
 * Data holder for one skit entry; mark_url, desc and rank are optional, rank defaulting to -1.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class TabCommonSkitsBean(
    val skits_id: Int,
    val img_url: String,
    val name: String,
    val mark_url: String = "",
    val desc: String = "",
    val rank: Int = -1,
) : ProguardKeep
