/*
 * Shows the gold recharge tiers in a two-column grid and starts payment for the chosen tier. Tier
 * lists, the gold balance and retention data all come from one ChargeViewModel obtained for the
 * hosting activity. Each resume reloads tiers and balance. Each tier emission refreshes or
 * rebuilds the grid and reselects the default tier, while the balance is written into the grid's
 * header. The pay button opens PayDialog for the selected tier, and a successful payment reloads
 * both.
 */
package com.lansanex.guaziskits.charge

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.common.DialogUtils
import app.toast.ToastUtils
import com.cylatia.base.fragment.BaseFragment
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.databinding.FragmentChargeGoldBinding
import app.exit.ViewModelStoreHolder
import app.exit.clickWithDebounce as clickWithTrigger
import com.lansanex.guaziskits.trackbean.ChargePanelNoSkitShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiRechargeLevelClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiRechargePageShowTrack
import charge.ui.UserChargeGoldAdapter

/**
 * 充值内容Fragment
 */
class ChargeGoldFragment : BaseFragment<FragmentChargeGoldBinding>(FragmentChargeGoldBinding::inflate) {

    /**
     * Resolved through a provider for the hosting activity rather than this fragment.
     */
    private val viewModel: ChargeViewModel by lazy {
        ViewModelStoreHolder.getViewModelProvider(requireActivity()).get(ChargeViewModel::class.java)
    }
    private val adapter by lazy {
        UserChargeGoldAdapter()
    }
    /**
     * Header and footer are inflated once per fragment instance and reused when the view is
     * recreated; the header's textView shows the balance.
     */
    private val headerView by lazy { LayoutInflater.from(requireContext()).inflate(R.layout.common_recycle_margin_top_24, null, false) }
    private val footerView by lazy { LayoutInflater.from(requireContext()).inflate(R.layout.pay_recycle_footer_10, null, false) }
    private var handler: Handler? = null
    /**
     * Tier the pay button will charge. It is set from the default tier or from a tap, and stays
     * null until then.
     */
    private var selectedPayment: PaymentsBean? = null
    /**
     * Set once header and footer are added and never reset, because the adapter outlives the view.
     */
    private var adapterInitialized = false

    override fun initView() {
        handler = Handler(Looper.getMainLooper())
        viewModel.goldPaymentInfoLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            this.setupRecycler(it.menu_interact_value == 1, it)

            // Takes the first tier flagged default; if none is flagged, index stays -1 and the
            // previous selection is kept.
            var index = -1
            for (i in it.payments.indices) {
                if (it.payments[i].is_default_select) {
                    index = i
                    break
                }
            }
            if (index > -1) {
                selectedPayment = it.payments[index]
                // 等列表布局完成后再选中默认档位，position 需跳过头部
                handler?.postDelayed({
                    // For a default at index 2 the holder is looked up at adapter position 3; if
                    // that row is not laid out yet, selectedPayment is set but nothing is
                    // highlighted.
                    getBinding()?.recyclerView?.findViewHolderForAdapterPosition(index+1)?.let { holder ->
                        adapter.selectItem(index, holder)
                    }
                }, 100)
            }
        }
        viewModel.goldBalanceLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            headerView.findViewById<TextView>(R.id.textView).text = it.gold.toString()
        }
        viewModel.payRetentionInfo.observe(viewLifecycleOwner) { data ->
            if (!isResumed) return@observe
            var handled = false
            // The dialog needs retention data, a selected tier and a ChargeActivity host; if any
            // is missing, it only logs.
            if (data != null) {
                val selectedPayment = this.selectedPayment
                if (selectedPayment != null) {
                    (activity as? ChargeActivity)?.apply {
                        showRetentionDialog(0, data, selectedPayment)
                        handled = true
                    }
                }
            }
            if (!handled) {
                IKLog.d("支付挽留档位信息为空，不展示支付挽留")
            }
        }
        adapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<PaymentsBean> {
            override fun onItemClick(view: View, model: PaymentsBean, position: Int) {
                // The tier is recorded before the visual update, so paying uses it even if no
                // holder is found.
                selectedPayment = model
                getBinding()?.recyclerView?.getChildViewHolder(view)?.let { holder ->
                    adapter.selectItem(position, holder)
                }
                Trackers.sendTrackData(ChargePanelNoSkitShowTrack(1,
                    1,
                    model.menu_id.toString(),
                    model.menu_type,
                    1
                ))
            }
        })
        getBinding()?.textView?.clickWithTrigger {
            showPayDialog(selectedPayment)
        }
    }

    /**
     * A null tier shows a prompt and stops, so the dialog always receives a tier.
     */
    fun showPayDialog(data: PaymentsBean?) {
        if (data == null) {
            ToastUtils.show("请选择充值档位")
            return
        }
        PayDialog(requireActivity(), data, 0).apply {
            payCallback = { _, success, orderNo ->
                if (success) {
                    // pay_money is scaled by 100 and truncated to Int, so 6.5 becomes 650.
                    Trackers.sendTrackData(GuaZiRechargeLevelClickTrack((data.pay_money * 100).toInt(), orderNo, type = 1, from = 0))
                    viewModel.loadGoldBalance()
                    viewModel.loadGoldChargeInfo(viewModel.CHARGE_LOAD_GOLD_PAYMENT)
                }
            }
            // Requests retention info for this tier when the dialog reports a result; its arrival
            // drives the retention observer.
            resultListener = { manager ->
                viewModel.loadRetentionInfo(0, data, manager)
            }
        }.also {
            DialogUtils.show(it)
        }
    }

    override fun onDestroyView() {
        // Clearing pending callbacks keeps the delayed selection from touching a destroyed view;
        // detaching unlinks the long-lived adapter from the old RecyclerView.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        getBinding()?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each resume yields a fresh tier emission and re-runs
        // setupRecycler.
        viewModel.loadGoldChargeInfo(viewModel.CHARGE_LOAD_GOLD_PAYMENT)
        viewModel.loadGoldBalance()
        Trackers.sendTrackData(GuaZiRechargePageShowTrack(from = 1))
    }

    private fun setupRecycler(showBlindBox: Boolean, data: PaymentInfoBean) {
        // This runs on every emission, and onResume reloads the tiers. The flag stops the header
        // and footer from being added twice; a recreated view gets its layout manager, decoration
        // and adapter again. If the binding is null, the next emission retries.
        if (adapterInitialized && getBinding()?.recyclerView?.adapter === adapter) {
            adapter.setData(data.payments)
        } else {
            getBinding()?.also { binding ->
                binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
                binding.recyclerView.addItemDecoration(adapter.ItemDecoration())
                if (!adapterInitialized) {
                    adapter.addHeaderView(headerView)
                    adapter.addFooterView(footerView)
                }
                binding.recyclerView.adapter = adapter
                adapter.setData(data.payments)
                adapterInitialized = true
            }
        }
    }
}
