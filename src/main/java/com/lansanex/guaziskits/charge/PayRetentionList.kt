/*
 * Gson model for a retention response: two boolean flags and a list of PaymentsBean offers, all
 * defaulting to false or empty.
 */
package com.lansanex.guaziskits.charge

import com.google.gson.annotations.SerializedName
import com.cylatia.track.ProguardKeep

data class PayRetentionList(
    @SerializedName("is_lowest_charge")
    val isLowestCharge: Boolean = false,
    @SerializedName("is_have_charge")
    val isHaveCharge: Boolean = false,
    val payments: List<PaymentsBean> = listOf()
) : ProguardKeep
