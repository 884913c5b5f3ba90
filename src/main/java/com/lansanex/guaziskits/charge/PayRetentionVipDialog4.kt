/*
 * A dialog that, when created, puts a random friend count into payRetetionText2, applies fixed
 * sizes, margins and text sizes to each bound view, and wires two buttons. Tapping the pay view
 * calls the closeCallback inherited from PayRetentionDialog, if one is set, and then dismisses the
 * dialog. Tapping the no-pay view only dismisses it.
 */
package com.lansanex.guaziskits.charge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip4Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import kotlin.random.Random

class PayRetentionVipDialog4(context: Context, bean: PaymentsBean) : PayRetentionDialog<DialogPayRetentionVip4Binding>(context,DialogPayRetentionVip4Binding::inflate){

    @SuppressLint("SetTextI18n")
    private fun showRandomFriendCount() {
        // The upper bound 20 is excluded, so a draw of 7 gives the label "7位好友". A new number is
        // drawn each time onCreate runs.
        val randomInt = Random.nextInt(1, 20) // 生成 1 到 19 的整数
        binding.payRetetionText2.text = "$randomInt" + "位好友"// 设置文本
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRandomFriendCount()

        layoutViews()
        // A pay tap invokes closeCallback, then closes this dialog.
        binding.payRetetionPayIv.setOnClickListener(::onPayClick)
        // Unlike onPayClick, onCloseClick does not call closeCallback itself. It only dismisses
        // the dialog.
        binding.payRetetionNoPayIv.setOnClickListener(::onCloseClick)
    }

    private fun onPayClick(view: View) {
        // 处理支付点击
        closeCallback?.invoke()
        // Because dismiss comes after the callback, the callback runs while the dialog is still
        // showing.
        dismiss()
    }

    private fun onCloseClick(view: View) {
        // 直接关闭弹窗
        dismiss()
    }

    /**
     * Sizes are set only through the app.exit helpers setLayoutParams and setTextSizeDp, using
     * fixed numbers. Here -2 equals Android's ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    private fun layoutViews() {
        val views = binding

        // 背景图
        views.payRetetionBgIv.setLayoutParams(width = 351, height = 432)

        // 关闭按钮
        views.payRetetionCloseIv.setLayoutParams(width = 32, height = 32, marginRight = 20)

        // 说明文字
        views.payRetetionText1.setLayoutParams(width = -2, height = -2, marginTop = 73)
        views.payRetetionText1.setTextSizeDp(14)
        views.payRetetionText2.setTextSizeDp(14)
        views.payRetetionText3.setTextSizeDp(14)

        // 第一行大字
        views.payRetetionText4.setLayoutParams(width = -2, height = -2, marginTop = 20)
        views.payRetetionText4.setTextSizeDp(24)

        // 两侧文字
        views.payRetetionText6.setLayoutParams(width = -2, height = -2, marginLeft = 4)
        views.payRetetionText6.setTextSizeDp(24)
        views.payRetetionText5.setLayoutParams(width = -2, height = -2, marginRight = 4)
        views.payRetetionText5.setTextSizeDp(24)

        // 放弃支付按钮
        views.payRetetionNoPayIv.setLayoutParams(width = 232, height = 48, marginBottom = 16)
        views.payRetetionNoPayIv.setTextSizeDp(16)

        // 支付按钮
        views.payRetetionPayIv.setLayoutParams(width = 251, height = 67, paddingTop = 17)
        views.payRetetionPayIv.setTextSizeDp(20)

        // 支付提示图标
        views.payRetetionPayTipIv.setLayoutParams(width = 120, height = 26)
    }
}
