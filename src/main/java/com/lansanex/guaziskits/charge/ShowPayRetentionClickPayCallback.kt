/*
 * Acts as a no-argument callback, such as a retention dialog's closeCallback, that opens a new
 * PayDialog for the given payment and charge type with no payCallback or resultListener attached.
 */
package com.lansanex.guaziskits.charge

import androidx.fragment.app.FragmentActivity
import app.common.DialogUtils

class ShowPayRetentionClickPayCallback(
    private val context: FragmentActivity,
    private val payment: PaymentsBean,
    private val chargeType: Int,
) : () -> Unit {
    override fun invoke() {
        DialogUtils.showDialog(
            PayDialog(
                mAct = context,
                paymentsBean = payment,
                chargeType = chargeType,
            ),
        )
    }
}
