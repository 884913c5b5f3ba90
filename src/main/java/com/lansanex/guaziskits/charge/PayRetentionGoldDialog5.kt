/*
 * Shows a price offer dialog built from a payment given at construction. It fills in the total
 * amount, the original price and the pay price, and sizes each view in code. Only the pay button
 * gets a listener, and it runs closeCallback and then dismisses. No second action button is sized
 * or wired here.
 */
package com.lansanex.guaziskits.charge

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.DialogPayRetentionGold5Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp

/**
 * Receives the Context and payment directly, with the binding's inflate reference passed to the
 * base class.
 */
class PayRetentionGoldDialog5 (context: Context, val payment: PaymentsBean) : PayRetentionDialog<DialogPayRetentionGold5Binding>(context,
    DialogPayRetentionGold5Binding::inflate) {

    /**
     * Despite its name, this handler invokes closeCallback, if set, before dismissing, and it is
     * the pay button's listener.
     */
    private fun onCloseClick(v: View) {
        closeCallback?.invoke()
        dismiss()
    }

    /**
     * This mirrors the Gold4 sizing, except that the pay button carries b = 64 and the tip image
     * is 88 wide instead of 120.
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


        setLayoutParams(binding.payRetentionPayIv, 251, 67,  b = 64, paddingTop = 17)
        setTextSizeDp(binding.payRetentionPayIv, 20)

        setLayoutParams(binding.payRetentionPayTipIv,  88, 26)



    }

    /**
     * Text1 shows num plus sys_num, so 1000 plus 500 shows 1500. Text3 labels origin_money as the
     * original price, and Text5 shows pay_money.
     */
    fun bindPaymentInfo() {
        binding.payRetentionText1.text = (payment.num + payment.sys_num).toString()
        binding.payRetentionText3.text = "原价${payment.origin_money}元"
        binding.payRetentionText5.text = "${payment.pay_money}"
    }

    /**
     * Only the pay button gets a listener, so closeCallback fires only from that button. The close
     * image gets none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindPaymentInfo()
        applyLayoutParams()
        binding.payRetentionPayIv.setOnClickListener {  onCloseClick(it) }
    }

}
