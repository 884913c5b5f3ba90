/*
 * Holds one gold transaction entry; every field has a default, so any may be omitted.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class GoldHistoryBean(
    val desc: String = "",
    val flowing_uid: Int = 0,
    val num: Int = 0,
    val payment_product: String = "",
    val skits_part: String = "",
    val source_type: Int = 0,
    val trans_time: String = ""
) : ProguardKeep
