/*
 * A PayRetentionDialog subclass that shows one PaymentsBean's retention text, sizes its views and
 * wires the pay button. onCreate does these steps only after super.onCreate, which is where
 * binding is expected to be ready. The caller must set payment before the dialog is created.
 */
package com.lansanex.guaziskits.charge

import android.os.Bundle
import android.view.View
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip1Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp

class PayRetentionVipDialog1:PayRetentionDialog<DialogPayRetentionVip1Binding>(){

    /**
     * Must be assigned before onCreate runs, because setRetentionText reads it there. Reading it
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var payment: PaymentsBean

    fun setRetentionText() {
        binding.payRetetionOriginContent.text =payment.retention_txt
    }

    /**
     * Invokes closeCallback, if one is set, and only then dismisses the dialog.
     */
    fun onPayClick(view:View){

        closeCallback?.invoke()
        dismiss()

    }

    fun styleViews() {
        binding.payRetetionBgIv.setLayoutParams(width = 320, height = 350)

        binding.payRetetionCloseIv.setLayoutParams(width = 32, height = 32, marginEnd = 20)

        binding.payRetetionPayIv.setLayoutParams(width = 176, height = 54, marginBottom = 7)

        // A width or height of -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so these labels size
        // to fit their text.
        binding.payRetetionOriginTitle.apply { setLayoutParams(width = -2, height = -2, marginStart = 169, marginTop = 46) }.apply { setTextSizeDp(14) }

        binding.payRetetionOriginContent.apply { setLayoutParams(width = -2, height = -2, marginTop = 22, marginEnd = 36) }.apply { setTextSizeDp(18) }


        binding.payRetetionNewTitle.apply { setLayoutParams(width = -2, height = -2, marginStart = 217, marginTop = 46) }.apply { setTextSizeDp(14) }


        binding.payRetetionNewContent1.apply { setTextSizeDp(24) }
        binding.payRetetionNewContent2.apply { setTextSizeDp(16) }
        binding.payRetetionNewContent3.apply { setTextSizeDp(24) }
        binding.payRetetionNewContent4.apply { setLayoutParams(width = -2, height = -2, marginEnd = 36) }.apply { setTextSizeDp(16) }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRetentionText()
        styleViews()
        binding.payRetetionPayIv.setOnClickListener(this::onPayClick)
    }
}
