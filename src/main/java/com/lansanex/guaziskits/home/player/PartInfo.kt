/*
 * Holds per-part fields such as coin, is_paid, no, status and merge data; only img_url is a var,
 * so it can be reassigned.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

data class PartInfo(
    val coin: Int,
    var img_url: String,
    val is_paid: Boolean,
    val member_discount: Int,
    val name: String,
    val no: Int,
    val status: Int,
    val merge_from: Int,
    val merge_part_no: Int
) : ProguardKeep
