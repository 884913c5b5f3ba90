/*
 * Holds one banner entry with its image, jump target and type, and priority.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class BannerBean(
    val id: Int = 0,
    val jump_url: String = "",
    val jump_type: Int = 0,
    val img_url: String = "",
    val priority: Int = 0
) : ProguardKeep
