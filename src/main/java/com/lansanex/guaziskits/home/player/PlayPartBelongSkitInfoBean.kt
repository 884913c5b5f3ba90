/*
 * Holds a skit's id, name, image, liked and subscribed flags, part_no, status and a list of Int
 * tags.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

data class PlayPartBelongSkitInfoBean(
    val id: Int,
    val img_url: String,
    val is_liked: Boolean,
    val is_subscribed: Boolean,
    val name: String,
    val part_no: Int,
    val status: Int,
    val tags: List<Int>
) : ProguardKeep
