/*
 * Shows a bottom-sheet payment dialog for one PaymentsBean where the user picks Alipay or WeChat,
 * starts the charge through ChargeViewModel, and reports the outcome through payCallback with
 * method code 0 for Alipay and 1 for WeChat. Closing goes through requestClose: the first attempt
 * opens a confirmation dialog instead of dismissing, and opening that confirmation sets
 * allowDismiss so the next request dismisses. Declining in the confirmation dismisses this dialog
 * and passes the chosen method name to resultListener.
 */
package com.lansanex.guaziskits.charge

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.common.DialogUtils
import app.base.wechat.PayCallback
import app.toast.ToastUtils
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import app.databinding.RelativeImageBinding
import app.exit.ViewModelStoreHolder
import com.lansanex.guaziskits.view.dialog.InkeDialogTwoButton
import kotlin.random.Random

class PayDialog(
    val mAct: FragmentActivity,
    private val paymentsBean: PaymentsBean,
    private val chargeType: Int,
) : Dialog(mAct) {
    //是否能关闭支付弹框，false:不能
    private var allowDismiss = false
    /**
     * Set only by tapping a method row, so it stays null while the default Alipay selection is
     * left untouched; the decline path then falls back to "alipay".
     */
    private var payMethod: String? = null
    private val binding = RelativeImageBinding.inflate(LayoutInflater.from(mAct))
    /**
     * Resolved lazily through ViewModelStoreHolder for mAct, on the first charge or the first read
     * of chargeOrderString in a result callback.
     */
    private val viewModel: ChargeViewModel by lazy {
        ViewModelStoreHolder.getViewModelProvider(mAct)[ChargeViewModel::class.java]
    }

    /**
     * Receives the method code (0 Alipay, 1 WeChat), the success flag and the view model's
     * chargeOrderString after each finished charge.
     */
    var payCallback: ((payMethod: Int, result: Boolean, skitInfo: String) -> Unit)? = null

    /**
     * Called with "alipay" or "wechat" when the user declines in the cancel confirmation.
     */
    var resultListener: ((String) -> Unit)? = null

    init {
        setContentView(binding.root)
    }

    /**
     * Back does not dismiss directly; it takes the same guarded path as the close icon.
     */
    override fun onBackPressed() {
        requestClose()
    }

    private fun requestClose() {
        if (!allowDismiss) {
            showCancelDialog()
        } else {
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside taps are blocked too, which leaves closing to requestClose and the payment
        // results.
        setCanceledOnTouchOutside(false)
        window?.let {
            val lp = it.attributes
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawableResource(R.drawable.shape_pay_bg)
            it.setGravity(Gravity.BOTTOM)
            it.setAttributes(lp)
        }
        bindPayInfo()
    }

    /**
     * WeChat results arrive through this callback; success reports and dismisses, while failure
     * reports and toasts the given title or a fallback message but leaves this dialog open.
     */
    private val wxPayCallback = object : PayCallback {
        override fun onSuccess() {
            IKLog.d("WxPay", "微信充值结束，支付成功")
            payCallback?.invoke(1, true, viewModel.chargeOrderString)
            this@PayDialog.dismiss()
            ToastUtils.show("支付成功")
        }

        override fun onFailed(status: Int, title: String?) {
            IKLog.d("WxPay", "微信充值结束，支付失败！ msg=$title")
            payCallback?.invoke(1, false, viewModel.chargeOrderString)
            if (title.isNullOrEmpty()) {
                ToastUtils.show("支付失败")
            } else {
                ToastUtils.show(title)
            }
        }
    }

    private fun bindPayInfo() {
        binding.textOne.text = "${paymentsBean.pay_money}"

        binding.imageTwo.setOnClickListener { requestClose() }
        // Alipay starts selected, and the two row listeners below keep exactly one of imageOne and
        // imageThree selected.
        binding.imageOne.isSelected = true

        binding.leftLayout.setOnClickListener {
            if (!binding.imageOne.isSelected) {
                binding.imageThree.isSelected = false
                binding.imageOne.isSelected = true
                payMethod = "alipay"
            }
        }
        binding.rightLayout.setOnClickListener {
            if (!binding.imageThree.isSelected) {
                binding.imageOne.isSelected = false
                binding.imageThree.isSelected = true
                payMethod = "wechat"
            }
        }
        // Pays with whichever icon is selected; the fallback toast covers the case where neither
        // or both are selected.
        binding.textTwo.setOnClickListener {
            if (binding.imageOne.isSelected && !binding.imageThree.isSelected) {
                payWithAlipay(paymentsBean)
            } else if (!binding.imageOne.isSelected && binding.imageThree.isSelected) {
                payWithWechat(paymentsBean)
            } else {
                ToastUtils.show("请选择支付方式~")
            }
        }
    }

    /**
     * Unlike the WeChat path, both outcomes dismiss the dialog and toast the status string
     * returned by the view model.
     */
    private fun payWithAlipay(paymentsBean: PaymentsBean) {
        viewModel.chargeWithAlipay(
            paymentsBean.id, chargeType, paymentsBean.menu_type,
            paymentsBean.menu_id, paymentsBean.skitId, mAct
        ) { result: Boolean, status: String, _ ->
            if (result) {
                // 充值成功
                payCallback?.invoke(0, true, viewModel.chargeOrderString)
                this.dismiss()
                ToastUtils.show(status)
            } else {
                // 充值失败
                payCallback?.invoke(0, false, viewModel.chargeOrderString)
                this.dismiss()
                ToastUtils.show(status)
            }
        }
    }

    private fun payWithWechat(paymentsBean: PaymentsBean) {
        viewModel.chargeWithWeChat(
            paymentsBean.id, chargeType, paymentsBean.menu_type,
            paymentsBean.menu_id, paymentsBean.skitId, wxPayCallback
        )
    }

    private fun showCancelDialog() {
        // chargeType 0 is treated as a gold-coin purchase, where a positive sys_num adds a bonus
        // message; any other value gets the membership text.
        val tip = if (chargeType == 0) {
            val st =
                if (paymentsBean.sys_num > 0) "现在充值可以额外获得${paymentsBean.sys_num}金币奖励，解锁更多精彩剧集哦" else "只差一步即可解锁更多精彩剧集，确定要放弃吗？"
            st
        } else {
            "开通会员后所有精彩剧集免费看"
        }
        // The upper bound is exclusive, so the count is between 20 and 99; it appears only in the
        // membership title.
        val nums = Random.nextInt(20, 100)
        val cancelDialog = InkeDialogTwoButton(mAct)
        cancelDialog.setCancelable(false)
        cancelDialog.setCanceledOnTouchOutside(false)
        cancelDialog.setBackKeyBlocked(true)
        cancelDialog.setRightButtonTextColor(
            mAct.resources.getColor(com.lansanex.guaziskits.R.color.color_333333))
        cancelDialog.setLeftButtonTextColor(
            mAct.resources.getColor(com.lansanex.guaziskits.R.color.color_666666))
        cancelDialog.setMessageText("确定要放弃支付吗？")
        if (chargeType == 1) {
            cancelDialog.setTitleText("(近1小时内${nums}个用户已开通会员)")
        }
        cancelDialog.setContentText(tip)
        cancelDialog.setRightButtonText("继续支付")
        cancelDialog.setLeftButtonText("暂不支付")
        cancelDialog.setOnBtnClickListener(object :
            InkeDialogTwoButton.OnButtonClickListener {
            override fun onRightClick(dialog: InkeDialogTwoButton?) {
                DialogUtils.dismissDialog(dialog)
            }

            // allowDismiss was set to true before this confirmation was shown, so requestClose
            // dismisses the pay dialog here instead of reopening the confirmation.
            override fun onLeftClick(dialog: InkeDialogTwoButton?) {
                DialogUtils.dismissDialog(dialog)
                requestClose()
                // Not paying: the host may offer a retention tier for the chosen method.
                resultListener?.invoke(payMethod ?: "alipay")
            }
        })
        // Set before showing so that a later close request or the decline button dismisses without
        // asking again; choosing to continue leaves it true.
        allowDismiss = true
        DialogUtils.showDialog(cancelDialog)
    }
}
