/*
 * A payment data holder whose flag, lists and interact value default to false, empty or zero. Only
 * menu_type must be supplied.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class PaymentInfoBean(
    val is_have_charge: Boolean = false,
    val payments: List<PaymentsBean> = emptyList(),
    val expand_payments: List<PaymentsBean> = emptyList(),
    val menu_type: Int,
    val menu_interact_value: Int = 0,
) : ProguardKeep
