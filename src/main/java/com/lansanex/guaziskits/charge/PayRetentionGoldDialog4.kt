/*
 * Shows a price offer dialog built from a payment given at construction. It fills in the total
 * amount, the original price and the pay price, sizes each view in code, and wires two buttons.
 * Because payment is a constructor val, no setup is needed before onCreate. The pay button runs
 * closeCallback and then dismisses; the other button only dismisses.
 */
package com.lansanex.guaziskits.charge

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.DialogPayRetentionGold4Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp

/**
 * Takes the Context and payment directly and hands the binding's inflate reference to the base
 * class, unlike Gold2 and Gold3, which pass nulls.
 */
class PayRetentionGoldDialog4 (context: Context, val payment: PaymentsBean) : PayRetentionDialog<DialogPayRetentionGold4Binding>(context,
    DialogPayRetentionGold4Binding::inflate) {

    /**
     * Invokes closeCallback, if set, before dismissing, so the listener runs while the dialog is
     * still up.
     */
    private fun onConfirmClick(v: View) {
        closeCallback?.invoke()
        dismiss()
    }

    /**
     * Dismisses without invoking closeCallback.
     */
    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * The background gets 0 by 0 with l and r of 12. The total amount in Text1 is the largest text
     * at 40, and the pay price in Text5 follows at 30.
     */
    fun applyLayoutParams() {
        setLayoutParams(binding.payRetentionBgIv, 0, 0, l = 12, r = 12)

        setLayoutParams(binding.payRetetionCloseIv, 32 , 32, r = 40)
        setLayoutParams(binding.payRetentionText1,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 100)
        setTextSizeDp(binding.payRetentionText1, 40 )

        setLayoutParams(binding.payRetentionText2,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetentionText2, 24)
        setLayoutParams(binding.payRetentionText3,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 6)
        setTextSizeDp(binding.payRetentionText3, 16)

        setLayoutParams(binding.payRetentionPriceDownIv, 192 ,  69, t = 8)


        setLayoutParams(binding.payRetentionText5,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 5)
        setTextSizeDp(binding.payRetentionText5, 30)
        setLayoutParams(binding.payRetentionText6,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetentionText6, 18)
        setLayoutParams(binding.payRetentionText4,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetentionText4, 18)


        setLayoutParams(binding.payRetentionNoPayIv,  232, 48,  b = 16)
        setTextSizeDp(binding.payRetentionNoPayIv, 16)

        // This is the only view given paddingTop, at 17, on a 251 by 67 button.
        setLayoutParams(binding.payRetentionPayIv, 251, 67,  paddingTop = 17)
        setTextSizeDp(binding.payRetentionPayIv, 20)

        setLayoutParams(binding.payRetentionPayTipIv,  120, 26)


    }

    /**
     * Text1 shows the sum of num and sys_num, so 600 plus 200 shows 800. Text3 wraps origin_money
     * in a price label, and Text5 shows pay_money as is.
     */
    fun bindPaymentInfo() {
        binding.payRetentionText1.text = (payment.num + payment.sys_num).toString()
        binding.payRetentionText3.text = "原价${payment.origin_money}元"
        binding.payRetentionText5.text = "${payment.pay_money}"
    }

    /**
     * Fills in the payment data, then sizes the views, then attaches the two button listeners. The
     * close image gets none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindPaymentInfo()
        applyLayoutParams()
        binding.payRetentionPayIv.setOnClickListener {  onConfirmClick(it) }
        binding.payRetentionNoPayIv.setOnClickListener { onCloseClick(it) }
    }

}
