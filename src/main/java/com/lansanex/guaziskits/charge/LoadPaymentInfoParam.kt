/*
 * Payment-info request carrying channel, charge_type and menu_type, which default to zero; manner
 * and skits_id must be given.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class LoadPaymentInfoParam(
    val channel: Int = 0,  //渠道
    val charge_type: Int = 0,
    val menu_type: Int = 0,
    val manner: String,
    val skits_id: Int, //短剧id
) :
    ProguardKeep
