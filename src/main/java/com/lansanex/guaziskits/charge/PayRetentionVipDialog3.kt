/*
 * A PayRetentionDialog subclass like the friend-count dialog that also puts retentionTxt into a
 * sentence. onCreate runs updateTexts, then styleViews, and then attaches the cancel and pay
 * handlers, all after super.onCreate. The caller must set retentionTxt before the dialog is
 * created.
 */
package com.lansanex.guaziskits.charge

import android.os.Bundle
import android.view.View
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip3Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import kotlin.random.Random

class PayRetentionVipDialog3:PayRetentionDialog<DialogPayRetentionVip3Binding>(){


    /**
     * updateTexts reads this during onCreate, so leaving it unset throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var retentionTxt:String

    fun updateTexts() {
        // A new number from 1 to 19 is drawn on each call, since nextInt's upper bound is
        // exclusive. For example, a retentionTxt of "X" gives Text5 the text "解锁 X 后续精彩内容".
        val number = Random.nextInt(1,20)
        binding.payRetetionText2.text = "${number}位好友"
        binding.payRetetionText5.text = "解锁 $retentionTxt 后续精彩内容"

    }

    /**
     * Only dismisses the dialog; closeCallback runs only from onPayClick.
     */
    fun onCancelClick(v:View){
        dismiss()
    }
    fun onPayClick(view:View){

        closeCallback?.invoke()
        dismiss()

    }

    fun styleViews() {

        binding.payRetetionBgIv.setLayoutParams(width = 320, height = 346)

        binding.payRetetionCloseIv.setLayoutParams(width = 32, height = 32, marginEnd = 20)


        binding.payRetetionText1.apply { setLayoutParams(width = -2, height = -2, marginStart =146, marginTop = 44) }.apply { setTextSizeDp(14) }

        binding.payRetetionText2.apply { setLayoutParams(width = -2, height = -2) }.apply { setTextSizeDp(14) }

        binding.payRetetionText3.apply { setLayoutParams(width = -2, height = -2) }.apply { setTextSizeDp(14) }

        binding.payRetetionText4.apply { setLayoutParams(width = -2, height = -2, marginStart = 194) }.apply { setTextSizeDp(16) }



        binding.payRetetionText6.apply { setLayoutParams(width = -2, height = -2, marginTop = 2) }.apply { setTextSizeDp(16) }

        // WRAP_CONTENT width means Text5 grows with the length of retentionTxt.
        binding.payRetetionText5.apply { setLayoutParams(width = -2, height = -2, marginEnd = 2,marginStart = 2) }.apply { setTextSizeDp(14) }




        binding.payRetetionNoPayIv.apply { setLayoutParams(width = 110, height = 48, marginTop = 44, marginEnd = 6, marginBottom = 20) }.apply { setTextSizeDp(18) }

        binding.payRetetionPayIv.apply { setLayoutParams(width = 110, height = 48, marginTop = 6, marginEnd = 44, marginBottom = 20) }.apply { setTextSizeDp(18) }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateTexts()
        styleViews()
        binding.payRetetionNoPayIv.setOnClickListener(this::onCancelClick)
        binding.payRetetionPayIv.setOnClickListener(this::onPayClick)
    }
}
