/*
 * Chooses and shows a retention offer built from the first entry of a PayRetentionList. It picks
 * the gold or VIP dialog and variant four or five from chargeType and isVariantFour. Its pay
 * action opens a PayDialog that tracks successful charges. The JvmName lets Java callers reach it
 * through PayRetentionDialogKt.
 */
@file:JvmName("PayRetentionDialogKt")

package com.lansanex.guaziskits.charge

import androidx.fragment.app.FragmentActivity
import app.common.DialogUtils
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.trackbean.ChargeNowNoSkitTrack
import com.lansanex.guaziskits.trackbean.PaymentRetentionShowTrack

fun showNewPayRetentionDialog(
    context: FragmentActivity,
    paymentBeanInfo: PaymentsBean,
    bean: PayRetentionList,
    chargeType: Int,
    isVariantFour: Boolean,
    from: Int,
) {
    // A null or empty list shows nothing; after this check, only payments[0] is offered.
    if (bean.payments.isNullOrEmpty()) {
        return
    }

    val showBean = bean.payments[0]
    val cb = {
        DialogUtils.showDialog(PayDialog(context, showBean, chargeType).apply {
            // Only successful charges are tracked; pay_money is sent in hundredths, so 6.5 becomes
            // 650, with toInt truncating any fraction.
            payCallback = { payType, chargeResult, chargeOrderString ->
                if (chargeResult) {
                    Trackers.sendTrackData(
                        ChargeNowNoSkitTrack(
                            4,
                            from,
                            (showBean.pay_money * 100).toInt(),
                            chargeOrderString,
                            showBean.menu_id.toString(),
                            1,
                            0,
                        )
                    )
                }
            }
        })
    }
    // chargeType 0 selects the gold-coin dialogs and 1 the VIP dialogs; any other value matches no
    // branch and shows nothing.
    if (isVariantFour && chargeType == 0) {
        DialogUtils.showDialog(PayRetentionGoldDialog4(context, showBean).apply { closeCallback = cb })
    } else if (isVariantFour && chargeType == 1) {
        DialogUtils.showDialog(PayRetentionVipDialog4(context, showBean).apply { closeCallback = cb })
    } else if (!isVariantFour && chargeType == 0) {
        // Only this branch records a show event, pairing the original price from paymentBeanInfo
        // with the retention price and sending 1 or 2 depending on whether the list is marked as
        // the lowest charge.
        Trackers.sendTrackData(
            PaymentRetentionShowTrack(
                paymentBeanInfo.pay_money.toString(),
                showBean.pay_money.toString(),
                "",
                "",
                if (bean.isLowestCharge) 1 else 2

            )
        )

        DialogUtils.showDialog(PayRetentionGoldDialog5(context, showBean).apply { closeCallback = cb })
    } else if (!isVariantFour && chargeType == 1) {
        DialogUtils.showDialog(PayRetentionVipDialog5(context, showBean).apply { closeCallback = cb })
    }
}
