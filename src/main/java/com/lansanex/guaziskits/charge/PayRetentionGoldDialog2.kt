/*
 * Shows a payment confirmation dialog that reads a lateinit payment, fills in either a reward
 * amount or a shorter fallback prompt, sizes each view in code, and wires its two action buttons.
 * The payment property must be assigned before onCreate runs, because onCreate reads it through
 * updateRewardText. The pay button runs closeCallback and then dismisses, while the other button
 * only dismisses.
 */
package com.lansanex.guaziskits.charge

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.DialogPayRetentionGold2Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp

/**
 * Both base constructor arguments are null here, whereas the Gold4 and Gold5 dialogs pass a
 * Context and the binding's inflate reference.
 */
class PayRetentionGoldDialog2 protected constructor() : PayRetentionDialog<DialogPayRetentionGold2Binding>(null, null) {

    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     * updateRewardText reads it during onCreate.
     */
    lateinit var payment: PaymentsBean

    fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Invokes closeCallback before dismissing, and only when one is set, so the listener runs
     * while the dialog is still showing. onCloseClick never invokes it.
     */
    fun onConfirmClick(v: View) {
        closeCallback?.invoke()
        dismiss()
    }

    /**
     * Every size is set in code through setLayoutParams and setTextSizeDp. Text1 to Text3 share t
     * = 177, and Text4 at 20 is the largest text.
     */
    fun applyLayoutParams() {
        setLayoutParams(binding.payRetetionBgIv, 320 , 346)
        setLayoutParams(binding.payRetetionCloseIv, 32 , 32, r = 20)

        setLayoutParams(binding.payRetetionText1,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 177)
        setTextSizeDp(binding.payRetetionText1,14)
        setLayoutParams(binding.payRetetionText2,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 177)
        setTextSizeDp(binding.payRetetionText2,14)

        setLayoutParams(binding.payRetetionText3,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 177)
        setTextSizeDp(binding.payRetetionText3,14)
        setLayoutParams(binding.payRetetionText4,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetetionText4,20)
        setLayoutParams(binding.payRetetionText6,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetetionText6,14)

        setLayoutParams(binding.payRetetionText5, 0 , ViewGroup.LayoutParams.WRAP_CONTENT,  l = 48, t = 2, r = 48)
        setTextSizeDp(binding.payRetetionText5,14)

        // The two buttons mirror each other at 110 by 48, with their l and r values of 44 and 6
        // swapped.
        setLayoutParams(binding.payRetetionNoPayIv, 110, 48,  l = 44, r = 6, b = 20)
        setTextSizeDp(binding.payRetetionNoPayIv,18)
        setLayoutParams(binding.payRetetionPayIv, 110 ,  48, l = 6, r = 44, b = 20)
        setTextSizeDp(binding.payRetetionPayIv,18)

    }

    /**
     * A positive sys_num is shown in Text4 divided by 100, so 500 displays 5. A zero or negative
     * value hides the five reward texts and puts a fallback prompt in Text5.
     */
    fun updateRewardText() {
        if (payment.sys_num > 0) {
            binding.payRetetionText4.text = "${payment.sys_num/100}"
        } else {
            binding.payRetetionText1.visibility = View.GONE
            binding.payRetetionText2.visibility = View.GONE
            binding.payRetetionText3.visibility = View.GONE
            binding.payRetetionText4.visibility = View.GONE
            binding.payRetetionText6.visibility = View.GONE
            binding.payRetetionText5.text = "只差一步即可解锁更多精彩剧集，确定要放弃吗？"
        }
    }

    /**
     * Text content and visibility are set before sizing. The two steps touch different view
     * properties, so their order does not matter. No listener is attached to the close image here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateRewardText()
        applyLayoutParams()
        binding.payRetetionNoPayIv.setOnClickListener {  onCloseClick(it) }
        binding.payRetetionPayIv.setOnClickListener { onConfirmClick(it) }
    }

}
