/*
 * A PayRetentionDialog subclass with a cancel button, a pay button and a randomly chosen friend
 * count. onCreate fills in the count, applies sizes and margins, and then attaches the two click
 * handlers. All of these steps read binding, so they run after super.onCreate.
 */
package com.lansanex.guaziskits.charge

import android.os.Bundle
import android.view.View
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip2Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import kotlin.random.Random

class PayRetentionVipDialog2:PayRetentionDialog<DialogPayRetentionVip2Binding>(){


    /**
     * Random.nextInt(1, 20) excludes its upper bound, so the label shows a number from 1 to 19.
     * The number is drawn again each time onCreate runs; for example, 7 gives "7位好友".
     */
    fun setRandomUserCount() {
        binding.payRetetionText2.text ="${Random.nextInt(1,20)}位好友"
    }

    /**
     * Only dismisses the dialog; closeCallback is not called here, unlike in onPayClick.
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


        // The -2 sizes here and below are WRAP_CONTENT, so each label's size follows its text.
        binding.payRetetionText1.apply { setLayoutParams(width = -2, height = -2, marginStart =146, marginTop = 44) }.apply { setTextSizeDp(14) }

        binding.payRetetionText2.apply { setLayoutParams(width = -2, height = -2) }.apply { setTextSizeDp(14) }

        binding.payRetetionText3.apply { setLayoutParams(width = -2, height = -2) }.apply { setTextSizeDp(14) }

        binding.payRetetionText4.apply { setLayoutParams(width = 0, height = -2, marginStart = 194, marginTop =48, marginEnd = 48) }.apply { setTextSizeDp(14) }



        binding.payRetetionText5.apply { setLayoutParams(width = -2, height = -2, marginStart = 2) }.apply { setTextSizeDp(16) }

        binding.payRetetionText6.apply { setLayoutParams(width = -2, height = -2, marginStart = 2) }.apply { setTextSizeDp(16) }




        binding.payRetetionNoPayIv.apply { setLayoutParams(width = 110, height = 48, marginTop = 44, marginEnd = 6, marginBottom = 20) }.apply { setTextSizeDp(18) }

        binding.payRetetionPayIv.apply { setLayoutParams(width = 110, height = 48, marginTop = 6, marginEnd = 44, marginBottom = 20) }.apply { setTextSizeDp(18) }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRandomUserCount()
        styleViews()
        binding.payRetetionNoPayIv.setOnClickListener(this::onCancelClick)
        binding.payRetetionPayIv.setOnClickListener(this::onPayClick)
    }
}
