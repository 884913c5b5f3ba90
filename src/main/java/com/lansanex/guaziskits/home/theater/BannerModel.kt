/*
 * Groups banner entries with a play time that defaults to 5, while the list may be null.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class BannerModel(
    val play_time: Int = 5,
    val list: List<BannerBean>? = null
) : ProguardKeep
