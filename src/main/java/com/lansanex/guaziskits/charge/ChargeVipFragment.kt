/*
 * Shows the VIP payment options in a list, with a header for membership status and a footer, and
 * opens a pay dialog for the tapped option. It watches three LiveData on a ChargeViewModel got
 * through ViewModelStoreHolder for the host activity. Each onResume asks that model to load the
 * payment list and VIP info, and the results come back through the observers. Picking an option
 * stores it in selectedPayment before the dialog opens. The dialog's result then asks for
 * retention info, which goes with that stored option to ChargeActivity's retention dialog, and a
 * successful charge reloads both VIP info and payments.
 */
package com.lansanex.guaziskits.charge

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylatia.base.fragment.BaseFragment
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import app.common.DialogUtils
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import charge.ui.PaymentItemAdapter as ChargeVipAdapter
import com.lansanex.guaziskits.databinding.FragmentChargeVipBinding
import com.lansanex.guaziskits.trackbean.ChargePanelNoSkitShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiRechargeLevelClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiRechargePageShowTrack
import app.exit.ViewModelStoreHolder

class ChargeVipFragment : BaseFragment<FragmentChargeVipBinding>(FragmentChargeVipBinding::inflate) {
    /**
     * Created on first access, which must come after attach because requireActivity throws while
     * the fragment is detached.
     */
    private val mViewModel by lazy {
        ViewModelStoreHolder.getViewModelProvider(requireActivity())[ChargeViewModel::class.java]
    }
    private val mAdapter by lazy {
        ChargeVipAdapter()
    }

    /**
     * Inflated with no parent; onVipInfoChanged later writes its chargeVipInfoTv text and
     * chargeVipIv selected state.
     */
    private val mHeaderView by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.vip_item_head_layout, null, false)
    }

    private val mFooterView by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.vip_item_footer_layout, null, false)
    }

    private var selectedPayment: PaymentsBean? = null//保存当前支付，用于支付挽留

    /**
     * Set once for this fragment instance, so the payment reload on every onResume cannot open the
     * first entry's dialog again.
     */
    private var autoOpenedPayment = false

    override fun initView() {
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())

            mAdapter.addHeaderView(mHeaderView)
            mAdapter.addFooterView(mFooterView)

            recyclerView.adapter = mAdapter

            mAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<PaymentsBean> {
                override fun onItemClick(
                    view: View,
                    model: PaymentsBean,
                    position: Int
                ) {
                    Trackers.sendTrackData(ChargePanelNoSkitShowTrack(2, 2, model.menu_id.toString(), model.menu_type, 0))
                    showPayWayDialog(model)
                }
            })
        }

        // Tied to viewLifecycleOwner, so these callbacks stop once the view is destroyed, though
        // the view model keeps its data.
        mViewModel.vipPaymentInfoLiveData.observe(viewLifecycleOwner, ::onPaymentInfoChanged)
        mViewModel.vipInfoLiveData.observe(viewLifecycleOwner, ::onVipInfoChanged)
        mViewModel.payRetentionInfo.observe(viewLifecycleOwner, ::onPayRetentionChanged)
    }

    private fun onPaymentInfoChanged(paymentInfoBean: PaymentInfoBean?) {
        paymentInfoBean?.apply {
            // Runs on every payment-list update; with CHARGE_FROM_KEY 1 the first entry's
            // dialog opens only for the first data that arrives.
            mAdapter.setData(paymentInfoBean.payments)
            loadPaymentsIfNeeded()
        }
    }

    private fun onVipInfoChanged(vipInfoBean: VipInfoBean?) {
        vipInfoBean?.apply {
            val info = if (isVip) {
                if (is_forever) {
                   SpannableStringBuilder("永久有效")
                } else {
                    // Only the part before the first space is kept and 到期 is added, so "A B" shows
                    // "A到期"; an end_time with no space is shown whole plus 到期.
                    SpannableStringBuilder(end_time.split(" ").takeIf { it.isNotEmpty() }?.get(0)?.plus("到期") ?: end_time)
                }
            } else {
                SpannableStringBuilder("")
            }
            mHeaderView.findViewById<TextView>(R.id.chargeVipInfoTv).text  = info
            mHeaderView.findViewById<ImageView>(R.id.chargeVipIv).isSelected = isVip
        }
    }

    private fun onPayRetentionChanged(retentionList: PayRetentionList?) {
        // A value delivered while the fragment is not resumed is dropped here and is not handled
        // again on resume.
        if (!isResumed) {
            //fragment 未处于 resume 状态时不处理
            return
        }
        retentionList?.run {
            val paymentList = selectedPayment
            if (paymentList != null) {
                (activity as? ChargeActivity)?.let {
                    it.showRetentionDialog(1, retentionList, paymentList)
                    // Returning here skips the log below, which is reached when the list is null,
                    // nothing was selected, or the host is not a ChargeActivity.
                    return
                }
            }
        }

        IKLog.d("支付挽留档位信息为空，不展示支付挽留")
    }

    private fun loadPaymentsIfNeeded() {
        // Reads the LiveData's current value rather than taking a parameter.
        val payments = mViewModel.vipPaymentInfoLiveData.value?.payments
        val chargeFrom = getChargeFrom()
        // The !! below holds because isNullOrEmpty().not() has already ruled out null.
        if (!autoOpenedPayment && chargeFrom == 1 && payments.isNullOrEmpty().not()) {
            autoOpenedPayment = true
            showPayWayDialog(payments!![0])
        }
    }

    private fun getChargeFrom(): Int {
        // Gives 0 when there are no arguments or the key is absent, which turns auto-open off.
        return arguments?.getInt("CHARGE_FROM_KEY", 0) ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including return from the pay flow, so the list and header are
        // refetched each time.
        mViewModel.loadGoldChargeInfo(mViewModel.CHARGE_LOAD_VIP_PAYMENT)
        mViewModel.loadVipInfo()

        Trackers.sendTrackData(GuaZiRechargePageShowTrack(null, null, 2))
    }

    private fun showPayWayDialog(payment: PaymentsBean) {
        // Must be stored before showing, since onPayRetentionChanged pairs retention info with
        // this value.
        selectedPayment = payment
        val payDialog = PayDialog(requireActivity(), payment, 1)
        payDialog.payCallback = { _, isChargeSuccess, orderId ->
            if (isChargeSuccess) {
                // pay_money is scaled by 100 and truncated to Int, so 6.5 is sent as 650.
                Trackers.sendTrackData(GuaZiRechargeLevelClickTrack((payment.pay_money * 100).toInt(), orderId, null, null, 2, 2))
                mViewModel.loadVipInfo()
                mViewModel.loadGoldChargeInfo(mViewModel.CHARGE_LOAD_VIP_PAYMENT)
            }
        }
        // The result goes to loadRetentionInfo and comes back through payRetentionInfo into
        // onPayRetentionChanged.
        payDialog.resultListener = {
            mViewModel.loadRetentionInfo(1, payment, it)
        }
        DialogUtils.show(payDialog)
    }
}
