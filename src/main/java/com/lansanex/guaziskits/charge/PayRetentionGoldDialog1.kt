/*
 * Renders a gold-coin retention offer for one PaymentsBean in one of two text arrangements, then
 * applies sizes and margins shared by both. isGainMode chooses between showing the coins gained
 * for the price and showing retention_txt as the original price beside a price-equals-coins line.
 * The base class supplies the binding, the window setup and the close icon. Tapping the pay image
 * runs closeCallback and then dismisses.
 */
package com.lansanex.guaziskits.charge

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lansanex.guaziskits.databinding.DialogPayRetentionGold1Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp

class PayRetentionGoldDialog1(
    context: Context,
    private var payments: PaymentsBean,
    private var isGainMode: Boolean,
) : PayRetentionDialog<DialogPayRetentionGold1Binding>(
        context, DialogPayRetentionGold1Binding::inflate,
    ) {

    /**
     * Hides the original-price badge; payRetetionNewContent3 and 4 are not written here, so they
     * keep whatever the layout defines.
     */
    private fun bindGainView() {
        with(binding) {
            originBadge.visibility = View.GONE
            payRetetionOriginTitle.text = "获得"
            payRetetionNewTitle.text = "现只需"
            payRetetionOriginContent.text = "${payments.num}金币"
            payRetetionNewContent1.text = "${payments.pay_money}"
            payRetetionNewContent2.text = "元"
        }
    }

    /**
     * For example, if pay_money prints as 6.0 and num is 600, the new-price line reads 6.0元=
     * followed by 600金币, with retention_txt in the original-price slot.
     */
    private fun bindOriginalView() {
        with(binding) {
            originBadge.visibility = View.VISIBLE
            payRetetionOriginTitle.text = "原价"
            payRetetionNewTitle.text = "现只需"
            payRetetionOriginContent.text = payments.retention_txt

            payRetetionNewContent1.text = "${payments.pay_money}"
            payRetetionNewContent2.text = "元="
            payRetetionNewContent3.text = "${payments.num}"
            payRetetionNewContent4.text = "金币"
        }
    }

    /**
     * Runs after the text is bound in onCreate and is identical for both modes; a width or height
     * of -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    private fun bindCommonViews() {
        with(binding) {
            setLayoutParams(payRetetionBgIv, width = 320, height = 345)
            setLayoutParams(payRetetionCloseIv,
                width = 32, height = 32,
                r = 20)

            setLayoutParams(payRetetionPayIv,
                width = 176, height = 54,
                b = 7)

            setLayoutParams(payRetetionOriginTitle,
                width = -2, height = -2,
                t = 46, l = 169)
            setTextSizeDp(payRetetionOriginTitle, 14)
            setLayoutParams(payRetetionOriginContent,
                width = -2, height = -2,
                t = 22, r = 36)
            setTextSizeDp(payRetetionOriginContent, 18)

            setLayoutParams(payRetetionNewTitle,
                width = -2, height = -2,
                t = 46, l = 217)
            setTextSizeDp(payRetetionNewTitle, 14)
            setTextSizeDp(payRetetionNewContent1, 24)
            setTextSizeDp(payRetetionNewContent2, 16)
            setTextSizeDp(payRetetionNewContent3, 24)
            setTextSizeDp(payRetetionNewContent4, 16)

            setLayoutParams(payRetetionNewContent4,
                width = -2, height = -2,
                r = 36)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isGainMode) {
            bindGainView()
        } else {
            bindOriginalView()
        }
        bindCommonViews()

        // closeCallback runs before dismiss; closing through the close icon skips it.
        binding.payRetetionPayIv.setOnClickListener {
            closeCallback?.invoke()
            this.dismiss()
        }
    }
}
