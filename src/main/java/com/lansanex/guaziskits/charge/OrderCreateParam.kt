/*
 * Order-creation request naming channel, charge type, charge item, menu type and manner; only
 * skits_id has a default of zero.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class OrderCreateParam(
    val channel: Int,  //渠道
    val charge_type: Int,
    val charge_id: Int,
    val menu_id: Int,
    val menu_type: Int,
    val manner: String,
    val skits_id: Int = 0,  //短剧id
) :
    ProguardKeep
