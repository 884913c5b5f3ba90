/*
 * Renders one payment option: the pay amount in yuan, plus an origin amount, a label and a charge
 * text that each show only when present.
 */
package com.lansanex.guaziskits.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.UserChargeVipItemViewBinding
import com.lansanex.guaziskits.charge.PaymentsBean

class UserChargeVipItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    private val binding = UserChargeVipItemViewBinding.inflate(LayoutInflater.from(context), this)

    @SuppressLint("SetTextI18n")
    fun setData(data: PaymentsBean) {
        binding.tvPayMoney.text = "${data.pay_money}元"

        // An origin amount of zero or below hides its whole layout. For example, origin_money 0
        // shows only the pay amount.
        if (data.origin_money > 0) {
            binding.layoutOriginMoney.visibility = VISIBLE
            binding.tvOriginMoney.text = "${data.origin_money}元"
        } else {
            binding.layoutOriginMoney.visibility = GONE
        }

        // An empty label hides the view. The text is set only when the label is shown, so a hidden
        // label keeps whatever text it had before.
        if (data.vip_label_txt.isEmpty()) {
            binding.tvVipLabel.visibility = GONE
        } else {
            binding.tvVipLabel.text = data.vip_label_txt
            binding.tvVipLabel.visibility = VISIBLE
        }

        // TextUtils.isEmpty also treats null as empty, so a null charge_text hides the line as
        // well.
        if (!TextUtils.isEmpty(data.charge_text)) {
            binding.tvChargeText.text = data.charge_text
            binding.tvChargeText.visibility = VISIBLE
        } else {
            binding.tvChargeText.visibility = GONE
        }
    }
}
