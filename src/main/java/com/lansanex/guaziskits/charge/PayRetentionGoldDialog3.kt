/*
 * Shows a payment confirmation dialog that reads a lateinit payment and episode label, fills in a
 * reward amount or hides the reward texts, sets a prompt naming the episode, sizes views in code,
 * and wires two buttons. Both lateinit properties must be set before onCreate, because
 * updateRewardText reads them there. The pay button runs closeCallback and then dismisses; the
 * other button only dismisses.
 */
package com.lansanex.guaziskits.charge

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lansanex.guaziskits.databinding.DialogPayRetentionGold3Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp

/**
 * Passes null for both base arguments, unlike the dialogs that take a Context.
 */
class PayRetentionGoldDialog3 protected constructor() : PayRetentionDialog<DialogPayRetentionGold3Binding>(null, null) {

    lateinit var payment: PaymentsBean
    /**
     * Interpolated into Text5's prompt. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unlockEpisode:String



    fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Runs closeCallback, if set, before dismissing. onCloseClick dismisses without it.
     */
    fun onConfirmClick(v: View) {
        closeCallback?.invoke()
        dismiss()
    }

    /**
     * In this layout the amount sits in Text3 at size 20, and the lead texts use t = 165. Text4 is
     * not touched.
     */
    fun applyLayoutParams() {
        setLayoutParams(binding.payRetetionBgIv, 320 , 346)
        setLayoutParams(binding.payRetetionCloseIv, 32 , 32, r = 20)

        setLayoutParams(binding.payRetetionText1,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 165)
        setTextSizeDp(binding.payRetetionText1,14)
        setLayoutParams(binding.payRetetionText2,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, t = 165)
        setTextSizeDp(binding.payRetetionText2,14)

        setLayoutParams(binding.payRetetionText3,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetetionText3,20)
        setLayoutParams(binding.payRetetionText6,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSizeDp(binding.payRetetionText6,14)

        setLayoutParams(binding.payRetetionText5, 0 , ViewGroup.LayoutParams.WRAP_CONTENT,  l = 48, t = 2, r = 48)
        setTextSizeDp(binding.payRetetionText5,14)

        setLayoutParams(binding.payRetetionNoPayIv, 110, 48,  l = 44, r = 6, b = 20)
        setTextSizeDp(binding.payRetetionNoPayIv,18)
        setLayoutParams(binding.payRetetionPayIv, 110 ,  48, l = 6, r = 44, b = 20)
        setTextSizeDp(binding.payRetetionPayIv,18)

    }

    /**
     * A positive sys_num is shown divided by 100, so 300 displays 3. Otherwise Text1 to Text3 and
     * Text6 are hidden.
     */
    fun updateRewardText() {
        if (payment.sys_num > 0) {
            binding.payRetetionText3.text = "${payment.sys_num/100}"
        } else {
            binding.payRetetionText1.visibility = View.GONE
            binding.payRetetionText2.visibility = View.GONE
            binding.payRetetionText3.visibility = View.GONE

            binding.payRetetionText6.visibility = View.GONE
            binding.payRetetionText5.text = "解锁 ${unlockEpisode} 后续的精彩内容哦，确定要放弃吗？"
        }

        // Runs after both branches, so Text5 always ends with this message, replacing the text set
        // in the else branch.
        binding.payRetetionText5.text = "只差一步即可解锁 ${unlockEpisode} 后续的精彩内容哦，确定要放弃吗？"
    }

    /**
     * Text and visibility are set first, then sizes, then listeners. The close image gets no
     * listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateRewardText()
        applyLayoutParams()
        binding.payRetetionNoPayIv.setOnClickListener {  onCloseClick(it) }
        binding.payRetetionPayIv.setOnClickListener { onConfirmClick(it) }
    }

}
