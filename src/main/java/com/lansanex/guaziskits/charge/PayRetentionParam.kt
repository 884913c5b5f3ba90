/*
 * Request fields for a retention lookup, each defaulting to 0 or an empty string.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class PayRetentionParam(
    val channel: Int = 0,
    val charge_id: Int = 0,
    val charge_type: Int = 0,
    val manner: String = "",
    val menu_id: Int = 0,
    val ua: String = "",
):ProguardKeep
