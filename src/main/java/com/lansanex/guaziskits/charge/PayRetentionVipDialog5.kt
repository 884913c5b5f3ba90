/*
 * A dialog in the same shape as PayRetentionVipDialog4. It fills payRetetionText2 with a random
 * friend count from 1 to 19 and applies fixed layout numbers. In this file, only the pay view gets
 * a click listener. A pay tap calls the inherited closeCallback, if set, and then dismisses the
 * dialog.
 */
package com.lansanex.guaziskits.charge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import com.lansanex.guaziskits.databinding.DialogPayRetentionVip5Binding
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import kotlin.random.Random

class PayRetentionVipDialog5(context: Context, bean: PaymentsBean) : PayRetentionDialog<DialogPayRetentionVip5Binding>(context,
    DialogPayRetentionVip5Binding::inflate){

    @SuppressLint("SetTextI18n")
    private fun showRandomFriendCount() {
        // This is the same draw as in PayRetentionVipDialog4: 19 gives "19位好友", and 20 never
        // occurs.
        val randomInt = Random.nextInt(1, 20) // 生成 1 到 19 的整数
        binding.payRetetionText2.text = "$randomInt" + "位好友"// 设置文本
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRandomFriendCount()

        layoutViews()
        // onPayClick uses ?. on closeCallback, so a null callback is skipped and dismiss still
        // runs.
        binding.payRetetionPayIv.setOnClickListener(::onPayClick)
    }

    private fun onPayClick(view: View) {
        // 处理支付点击
        closeCallback?.invoke()

        dismiss()
    }

    /**
     * The background gets width and height 0 with side margins of 12, instead of the fixed 351 by
     * 432 used in PayRetentionVipDialog4. The pay view also gets a bottom margin of 64.
     */
    private fun layoutViews() {
        val views = binding

        // 背景图
        views.payRetetionBgIv.setLayoutParams(
            width = 0, height = 0,
            marginLeft = 12, marginRight = 12
        )

        // 关闭按钮
        views.payRetetionCloseIv.setLayoutParams(width = 32, height = 32, marginRight = 28)

        // 说明文字
        views.payRetetionText1.setLayoutParams(width = -2, height = -2, marginTop = 98)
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
        // 支付按钮
        views.payRetetionPayIv.setLayoutParams(
            width = 251, height = 67,
            marginBottom = 64, paddingTop = 17
        )
        views.payRetetionPayIv.setTextSizeDp(20)

        // 支付提示图标
        views.payRetetionPayTipIv.setLayoutParams(width = 88, height = 26)
    }
}
