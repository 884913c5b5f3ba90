/*
 * Shows a bottom-anchored panel of gold recharge tiers in a grid, lets the user pick one and opens
 * a PayDialog for it, reporting the outcome through a (code, success, message) callback. Data
 * flows from ChargeViewModel LiveData into onGoldPaymentInfo, which fills the adapter, picks the
 * default tier and shows an optional extra tier in vipItem. Item clicks update selectedPayment,
 * and the pay buttons hand a tier to showPayDialog. When PayDialog reports through resultListener,
 * retention info is loaded and comes back through payRetentionInfo to open a retention dialog. A
 * static soft reference blocks a second panel until onDestroy clears it.
 */
package com.lansanex.guaziskits.charge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.trackbean.ChargePanelShowTrack
import com.lansanex.guaziskits.trackbean.GuaZiRechargeLevelClickTrack
import com.lansanex.guaziskits.trackbean.PaymentPageDialogCloseTrack
import app.toast.ToastUtils
import app.common.DialogUtils
import app.skits.main.R
import charge.ui.UserChargeGoldAdapter
import app.databinding.RecyclerVipBinding
import app.exit.clickWithDebounce as singleClick
import java.lang.ref.SoftReference

class UserChargeDialog : DialogFragment() {

    companion object {
        /**
         * Holds the panel that is currently shown; show() refuses to open another while it still
         * resolves, and onDestroy resets it to null.
         */
        var instance: SoftReference<UserChargeDialog>? = null

        fun show(fm: FragmentManager, param: UserCharDialogParam, callback: ((Int, Boolean, String) -> Unit)?) {
            // A second call while a panel is alive is dropped silently, so its callback is never
            // invoked.
            if (instance?.get() != null) return
            val dialog = UserChargeDialog()
            dialog.arguments = bundleOf(
                "UserCharDialogParamKey" to param
            )
            dialog.setResultCallback(callback)
            dialog.show(fm, UserChargeDialog::class.java.name)
            instance = SoftReference(dialog)
        }

        /** The same panel for callers that need only the code and the result. */
        fun display(fm: FragmentManager, param: UserCharDialogParam, callback: ((Int, Boolean) -> Unit)?) {
            show(fm, param) { code, success, _ -> callback?.invoke(code, success) }
        }
    }

    /**
     * Receives -1/false/"" when the panel is closed or has no param, and PayDialog's
     * errCode/isSuccess/order for each payment attempt.
     */
    private var resultCallback: ((errCode: Int, isSuccess: Boolean, message: String) -> Unit)? = null

    fun setResultCallback(callback: ((errCode: Int, isSuccess: Boolean, message: String) -> Unit)?) {
        this.resultCallback = callback
    }

    fun getResultCallback(): ((errCode: Int, isSuccess: Boolean, message: String) -> Unit)? {
        return resultCallback
    }

    /**
     * Returns null when arguments are missing or the stored value is not a UserCharDialogParam.
     */
    fun getParam(): UserCharDialogParam? {
        val model = arguments?.getSerializable(
            "UserCharDialogParamKey"
        )
        return if (model is UserCharDialogParam) model else null
    }

    /**
     * Set by the default-tier pick in onGoldPaymentInfo or by a grid item click, and paired with
     * the retention list in onPayRetentionInfo.
     */
    private var selectedPayment: PaymentsBean? = null
    private var expandPayment: PaymentsBean? = null //拓展充值档位

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    private var mBinding: RecyclerVipBinding? = null

    private val viewModel: ChargeViewModel by viewModels()

    private var param: UserCharDialogParam? = null

    // 金币充值支付菜单交互值
    private var menuInteractValue = 0

    private val mAdapter by lazy { UserChargeGoldAdapter() }

    private var sourceType: Int = 0 // 来源

    private var handler: Handler? = null

    /**
     * With nothing selected the toast appears and showPayDialog then logs and returns on the null
     * model.
     */
    private fun onPrimaryPayClick(v: View) {
        if (selectedPayment == null) {
            ToastUtils.show("请选择充值档位")
        }
        showPayDialog(selectedPayment, pan = 1)
    }

    private fun onSecondaryPayClick(v: View) {
        showPayDialog(expandPayment, pan = 2)
    }

    /**
     * Every attempt is forwarded to the caller's callback, but only a success sends the level
     * track and closes this panel.
     */
    fun showPayDialog(model: PaymentsBean?, pan: Int) {
        if (model == null) {
            IKLog.d("showPayDialog拉起支付失败，model为null")
            return
        }
        val dialog = PayDialog(
            requireActivity(), model, chargeType = 0
        )
        dialog.payCallback = { errCode, isSuccess, order ->
            getResultCallback()?.invoke(errCode, isSuccess, order)
            if (isSuccess) {
                Trackers.sendTrackData(
                    GuaZiRechargeLevelClickTrack(
                        level = (model.pay_money * 100).toInt(),
                        order_id = order,
                        skits_id = model.skitId.toString(),
                        part_no = sourceType,
                        from = 3,
                        type = 1
                    )
                )
                dismissAllowingStateLoss()
            }
        }
        // PayDialog's listener starts a retention lookup; the answer arrives asynchronously via
        // payRetentionInfo and onPayRetentionInfo.
        dialog.resultListener = { manager ->
            viewModel.loadRetentionInfo(0, model, manager)
        }
        DialogUtils.show(dialog)
    }

    fun showRetentionDialog(code: Int, list: PayRetentionList, model: PaymentsBean) {
        val activity = requireActivity()
        showNewPayRetentionDialog(
            context = activity,
            paymentBeanInfo = model,
            bean = list,
            chargeType = code,
            isVariantFour = true,
            from = 4
        )
    }

    private fun highlightItem(index: Int) {
        mBinding?.recyclerView?.findViewHolderForAdapterPosition(index)?.let {
            mAdapter.selectItem(index, it)
        }
    }

    /**
     * Pairs the retention list with the selected grid tier rather than with the tier passed to
     * showPayDialog, and shows nothing if either is missing.
     */
    private fun onPayRetentionInfo(model: PayRetentionList?) {
        val payModel = selectedPayment
        if (model == null || payModel == null) {
            IKLog.d("支付挽留档位信息为空，不展示支付挽留")
            return
        }
        showRetentionDialog(0, model, payModel)
    }

    private fun onGoldBalance(model: BalanceBean) {

    }

    /**
     * A null model leaves the panel empty. The first tier flagged is_default_select becomes the
     * selection, stamped with the param's playSkitId, or -1 without one.
     */
    private fun onGoldPaymentInfo(model: PaymentInfoBean?) {
        if (model == null) return
        menuInteractValue = model.menu_interact_value
        setupRecycler(true)
        mAdapter.setData(model.payments)

        // 默认选中高亮的充值档位
        model.payments.indexOfFirst { item -> item.is_default_select }.let {
            // indexOfFirst yields -1 when no tier is flagged, so nothing is preselected; e.g. a
            // flag at index 2 selects payments[2] and highlights position 2.
            if (it > -1) {
                selectedPayment = model.payments[it].apply { skitId = param?.playSkitId ?: -1 }
                // highlightItem does nothing while no view holder exists for the index, so the
                // highlight waits 100 ms for the grid to lay out the new data.
                handler?.postDelayed({ highlightItem(it) }, 100L)
            }
        }
        // Only the first expand tier is shown, in vipItem, and it pays through
        // onSecondaryPayClick.
        if (model.expand_payments.isNotEmpty()) {
            expandPayment = model.expand_payments.first().apply { skitId = param?.playSkitId ?: -1 }
            if (expandPayment != null) {
                mBinding?.vipItem?.setData(expandPayment!!)
                mBinding?.vipItem?.isVisible = true
            }
        }
    }

    /**
     * Sets a two-column grid with the adapter's own decoration; it runs each time payment info
     * arrives.
     */
    fun setupRecycler(is3Col: Boolean) {
        mBinding?.run {
            recyclerView.run {
                val layoutManager = GridLayoutManager(context, 2)
                setLayoutManager(layoutManager)
                addItemDecoration(mAdapter.ItemDecoration())
                setAdapter(mAdapter)
            }
        }
    }

    fun observeData() {
        viewModel.goldBalanceLiveData.observe(viewLifecycleOwner) {
            // A null balance is ignored before reaching onGoldBalance.
            onGoldBalance(it ?: return@observe)
        }
        viewModel.goldPaymentInfoLiveData.observe(viewLifecycleOwner) {
            onGoldPaymentInfo(it)
        }
        viewModel.payRetentionInfo.observe(viewLifecycleOwner) {
            onPayRetentionInfo(it)
        }
        mAdapter.setItemClickListener(object: BaseNewRecyclerAdapter.OnItemClickListener<PaymentsBean> {

            // Highlights the tapped holder, stamps the skit id and makes the tier the one the
            // primary pay button uses, then sends a panel interaction track.
            override fun onItemClick(view: View, model: PaymentsBean, position: Int) {
                val childVH = mBinding?.recyclerView?.getChildViewHolder(view)
                if (childVH != null) {
                    mAdapter.selectItem(position, childVH)
                }
                model.skitId = param?.playSkitId ?: -1
                selectedPayment = model
                Trackers.sendTrackData(ChargePanelShowTrack(
                    type = 3, from = 4, skits_id = model.skitId.toString(),
                    part_no = sourceType, panel_id = model.menu_id.toString(), trigger_type = model.menu_type, interact_type = 1
                ))
            }
        })
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = RecyclerVipBinding.inflate(inflater)
        return mBinding!!.root
    }

    override fun onDestroy() {
        instance = null
        // Carries the skit id, or "" without a param, into the close track's skits_id.
        val totalAmount = param?.playSkitId?.toString() ?: ""
        Trackers.sendTrackData(PaymentPageDialogCloseTrack(
            type = 3, from = 3, skits_id = totalAmount, part_no = sourceType,
            panel_id = "", pos = 2
        ))
        // Drops any pending delayed highlight so it cannot run after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val params = it.attributes
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawableResource(R.drawable.dialog_user_charge_bg)
            it.setGravity(Gravity.BOTTOM)
            it.attributes = params
        }
        // Together with isCancelable returning false, outside taps and back cannot close the
        // panel; only the icon or a successful payment dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here and released in onDestroy; it serves only the delayed highlight.
        handler = Handler(Looper.getMainLooper())
        val model = getParam()
        // Without a valid param the caller is told -1/false/"" and the panel closes before any
        // loading starts.
        if (model == null) {
            (resultCallback)?.invoke(-1, false, "")
            dismissAllowingStateLoss()
            return
        }
        param = model
        mBinding?.run {
            icon.singleClick {
                (getResultCallback())?.invoke(-1, false, "")
                dismissAllowingStateLoss()
            }
            vipItem.setOnClickListener(this@UserChargeDialog::onSecondaryPayClick)
            title.setOnClickListener(this@UserChargeDialog::onPrimaryPayClick)
        }
        observeData()
        // Payment info and balance arrive later through the LiveData observers registered just
        // above.
        viewModel.loadGoldChargeInfo(viewModel.CHARGE_LOAD_GOLD_PAYMENT, model.playSkitId)
        viewModel.loadGoldBalance()
    }
    
    override fun isCancelable(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
