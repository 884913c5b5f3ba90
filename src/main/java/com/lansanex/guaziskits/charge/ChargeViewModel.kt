/*
 * Drives a charge screen. It loads charge packages, the gold balance, VIP info, retention offers
 * and paged gold history, and publishes each result through its own LiveData with postValue, so
 * network callbacks may run off the main thread. A charge first creates an order through
 * PaymentApi. A successful order stores its order id in chargeOrderString and is then handed to
 * the Alipay or WeChat payment SDK. Payment-order state lands in orderPayStateLiveData. History
 * paging depends on the per-type ym cursors staying in step between first-page and load-more
 * calls.
 */
package com.lansanex.guaziskits.charge

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cylatia.alibaba.AliPayAccount
import com.cylatia.alibaba.AliPayResultBean
import com.cylatia.wechat.WXAccount
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog
import com.lansanex.guaziskits.BaseViewModel
import com.lansanex.guaziskits.UserManager
import app.crypto.AesDecryptor
import app.base.wechat.PayCallback
import app.toast.ToastUtils
import app.base.AppContextHolder
import charge.ui.PaymentApi

/**
 * Each public loader returns nothing and reports only through its LiveData or a toast, so screens
 * must observe the matching LiveData before calling the loader.
 */
class ChargeViewModel : BaseViewModel() {
    /**
     * 获取金币充值套餐
     */
    var CHARGE_LOAD_GOLD_PAYMENT = 0
        /**
         * The value is readable from outside but only this class can change it, since
         * loadGoldChargeInfo compares the requested type against it.
         */
        private set
    /**
     * The private mutable backing is exposed as read-only LiveData, so only this ViewModel can
     * post package data.
     */
    private val _goldPaymentInfoLiveData = MutableLiveData<PaymentInfoBean?>()
    val goldPaymentInfoLiveData: LiveData<PaymentInfoBean?> = _goldPaymentInfoLiveData

    /**
     * 获取黄金会员充值套餐
     */
    val CHARGE_LOAD_VIP_PAYMENT = 1
    private val _vipPaymentInfoLiveData = MutableLiveData<PaymentInfoBean?>()
    val vipPaymentInfoLiveData: LiveData<PaymentInfoBean?> = _vipPaymentInfoLiveData


    /**
     * 获取金币余额
     */
    private val _goldBalanceLiveData = MutableLiveData<BalanceBean?>()
    /**
     * A null value is never posted here, because loadGoldBalance only posts when data is non-null.
     */
    val goldBalanceLiveData: LiveData<BalanceBean?> = _goldBalanceLiveData

    /**
     *  获取会员信息
     */
    private val _vipInfoLiveData = MutableLiveData<VipInfoBean?>()
    val vipInfoLiveData: LiveData<VipInfoBean?> = _vipInfoLiveData

    /**
     * 金币流水
     */
    private val _goldCostLiveData = MutableLiveData<GoldHistoryList?>()
    // 金币消费
    val goldCostLiveData: LiveData<GoldHistoryList?> = _goldCostLiveData
    /**
     * Load-more pages go to this separate LiveData, so observers can append them instead of
     * replacing the first page held in goldCostLiveData.
     */
    val goldCostMoreLiveData = MutableLiveData<GoldHistoryList?>()
    /**
     * Paging cursor for consumption history: "" requests the first page, and each successful
     * type-0 query replaces it with the server's ym.
     */
    private var goldCostYm = ""
    private val _goldChargeLiveData = MutableLiveData<GoldHistoryList?>()
    // 金币充值
    val goldChargeLiveData: LiveData<GoldHistoryList?> = _goldChargeLiveData
    val goldChargeMoreLiveData = MutableLiveData<GoldHistoryList?>()
    /**
     * Paging cursor for recharge history, kept apart from goldCostYm so the two lists page
     * independently.
     */
    private var goldChargeYm = ""

    /**
     * 获取充值挽留信息
     */
    val payRetentionInfo = MutableLiveData<PayRetentionList?>()


    /**
     * Queries the order's state. A CheckOrderBean is posted only when code is 0 and data is
     * present. Both a non-zero code and a network failure post null, so observers cannot tell
     * those two cases apart.
     */
    private fun checkWxOrderState(order: String) {
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.checkOrder(order)
            },
            onSuccess = { response ->
                if (response.code == 0 && response.data != null) {
                    // 订单查询成功
                    orderPayStateLiveData.postValue(response.data)
                    // The log treats agree == 1 as a successful payment.
                    IKLog.d("CHARGE", "支付订单查询成功，订单号===>" + order + "  支付成功=" + (response.data!!.agree == 1))
                } else {
                    // Null is posted so that observers waiting for a result still get a callback.
                    orderPayStateLiveData.postValue(null)
                }
            },
            onFail = {
                orderPayStateLiveData.postValue(null)
                IKLog.d("CHARGE", "支付订单查询失败，订单号===>" + order)
            })
    }

    /**
     * 创建支付宝充值订单
     * @param: chargeId 支付套餐ID
     * @param: chargeType 充值类型
     * @param: menuType 支付方作用
     * @param: menuId 菜单ID
     * @param: manager 支付方(alipay,wechat)
     */
    private fun createPaymentOrder(
        chargeId: Int,
        chargeType: Int,
        menuType: Int,
        menuId: Int,
        manager: String,
        skitId: Int = 0,
        call: (bean: OrderCreateBean) -> Unit
    ) {
        // The first field of OrderCreateParam is always sent as 0. The manager string picks the
        // payment channel on the server side.
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.createOrder(
                    OrderCreateParam(
                        0,
                        chargeType,
                        chargeId,
                        menuId,
                        menuType,
                        manager,
                        skitId
                    )
                )
            },
            onSuccess = { response ->
                if (response.code == 0) {
                    // The caller's callback runs only on this path. On every error path the user
                    // just sees a toast and the caller's callback is never invoked.
                    if (response.data != null) {
                        // 创建订单成功
                        chargeOrderString = response.data!!.order
                        call(response.data!!)
                    } else {
                        IKLog.d("CHARGE", "订单信息错误====》data=null")
                        ToastUtils.show("创建订单失败")
                    }
                } else {
                    // Non-zero codes show the server's message rather than the generic text.
                    ToastUtils.show(response.message)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            }
        )
    }

    /**
     * 创建微信充值订单
     * @param: chargeId 支付套餐ID
     * @param: chargeType 充值类型
     * @param: menuType 支付方作用
     * @param: menuId 菜单ID
     * @param: manager 支付方(alipay,wechat)
     */
    private fun createPaymentOrderByWx(
        chargeId: Int,
        chargeType: Int,
        menuType: Int,
        menuId: Int,
        manager: String,
        skitId: Int = 0,
        call: (bean: OrderCreateWxBean) -> Unit
    ) {
        // Same flow as createPaymentOrder but through createOrderWx, whose response bean carries
        // the WeChat payment fields.
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                createOrderWx(
                    OrderCreateParam(
                        0,
                        chargeType,
                        chargeId,
                        menuId,
                        menuType,
                        manager,
                        skitId
                    )
                )
            },
            onSuccess = { response ->
                if (response.code == 0) {
                    if (response.data != null) {
                        // 创建订单成功
                        chargeOrderString = response.data!!.order
                        call(response.data!!)
                    } else {
                        IKLog.d("CHARGE", "订单信息错误====》data=null")
                        ToastUtils.show("创建订单失败")
                    }
                } else {
                    ToastUtils.show(response.message)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            }
        )
    }

    /**
     * 支付宝充值
     */
    fun chargeWithAlipay(
        chargeId: Int,
        chargeType: Int,
        menuType: Int,
        menuId: Int,
        skitId: Int = 0,
        act: Activity,
        cb: (suc: Boolean, msg: String, it: AliPayResultBean?) -> Unit
    ) {
        // Sent as the manager value, so the server creates an Alipay order.
        val alipayKey = "alipay"
        // The order's sign_data arrives encrypted and is decrypted with AesDecryptor before being
        // passed to the Alipay SDK. The SDK needs the Activity, so act must still be alive when
        // the order returns.
        createPaymentOrder(
            chargeId,
            chargeType,
            menuType,
            menuId,
            alipayKey,
            skitId,
            call = {
                IKLog.d("CHARGE", "支付宝充值开始，订单信息========》$it")
                val sign = AesDecryptor.decrypt(it.sign_data)
                AliPayAccount.payWithAlibaba(sign, act, cb)
            })
    }

    /**
     * 微信充值
     */
    fun chargeWithWeChat(
        chargeId: Int,
        chargeType: Int,
        menuType: Int,
        menuId: Int,
        skitId: Int = 0,
        cb: PayCallback
    ) {
        // Sent as the manager value, so the server creates a WeChat order.
        val wxKey = "wechat"
        // WXAccount is obtained with the application context rather than an Activity. The callback
        // cb is only reached if order creation succeeded.
        createPaymentOrderByWx(
            chargeId,
            chargeType,
            menuType,
            menuId,
            wxKey,
            skitId,
            call = { bean ->
                IKLog.d("CHARGE", "微信充值开始，订单信息========》$bean")
                WXAccount.getInstance(AppContextHolder.getContext()).sendPayment(bean.getWxPayment(), cb)
            })
    }

    // 微信支付订单，支付成功后检查订单状态
    val orderPayStateLiveData = MutableLiveData<CheckOrderBean?>()
    /**
     * Holds the order of the last order created here. It stays "" until one succeeds.
     */
    var chargeOrderString = ""

    /**
     * 获取流水
     */
    fun getFlowing(searchType: Int, isLoadMore: Boolean = false) {
        // search_type =0 表示金币消费，=2表示充值
        if (!isLoadMore) {
            // 初次查询取不到ym
            if (searchType == 0) {
                // A fresh first-page query clears the cursor, so the list restarts from the
                // server's default page.
                goldCostYm = ""
            } else {
                goldChargeYm = ""
            }
        }

        // Each call asks for 20 records. Example: getFlowing(0) sends ym "" and stores the
        // returned ym. A later getFlowing(0, true) sends that stored ym and posts the next page to
        // goldCostMoreLiveData.
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.getGoldHistory(
                    searchType,
                    20,
                    if (searchType == 0) {
                        // Any searchType other than 0 uses the recharge cursor in the request.
                        goldCostYm
                    } else {
                        goldChargeYm
                    }
                )
            },
            onSuccess = {
                if (it.code == 0 && it.data != null) {
                    // Only types 0 and 2 are handled. Any other searchType still makes the
                    // request, but its result is not posted anywhere and no cursor is updated.
                    if (searchType == 0) {
                        // this@ChargeViewModel targets the ViewModel's property explicitly, since
                        // the lambda's own it is the response.
                        this@ChargeViewModel.goldCostYm = it.data!!.ym
                        if (isLoadMore) {
                            goldCostMoreLiveData.postValue(it.data)
                        } else _goldCostLiveData.postValue(it.data)
                    } else if (searchType == 2) {
                        // Same cursor update for recharge history, keeping its paging separate
                        // from consumption.
                        this@ChargeViewModel.goldChargeYm = it.data!!.ym
                        if (isLoadMore) {
                            goldChargeMoreLiveData.postValue(it.data)
                        } else _goldChargeLiveData.postValue(it.data)

                    }
                } else {
                    // Covers both a non-zero code and a code of 0 with null data.
                    ToastUtils.show(it.message)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            })
    }

    /**
     * 获取金币余额
     */
    fun loadGoldBalance() {
        // A non-zero code is ignored silently here. Only network failures show a toast.
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.getBalance("")
            },
            onSuccess = { response ->
                if (response.code == 0 && response.data != null) {
                    _goldBalanceLiveData.postValue(response.data)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            })
    }

    /**
     * 获取充值套餐
     * @param: type 套餐为金币还是会员
     */
    fun loadGoldChargeInfo(type: Int, skitId: Int = 0) {
        // The channel is always sent as "wechat", and the first and third fields are always 0,
        // whichever type is requested.
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.getPaymentInfo(LoadPaymentInfoParam(0, type, 0, "wechat", skitId))
            },
            onSuccess = { response ->
                if (response.code == 0) {
                    // type 0 goes to the gold list and type 1 to the VIP list. Any other type is
                    // requested but its result is not posted. response.data may be posted as null
                    // even when code is 0.
                    if (type == CHARGE_LOAD_GOLD_PAYMENT) {
                        _goldPaymentInfoLiveData.postValue(response.data)
                    } else if (type == CHARGE_LOAD_VIP_PAYMENT) {
                        _vipPaymentInfoLiveData.postValue(response.data)
                    }
                } else {
                    ToastUtils.show(response.message)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            })
    }

    /**
     * Builds the retention request from the chosen package's id and menu_id, plus the caller's
     * charge type and channel.
     */
    fun loadRetentionInfo(chargeType: Int, payment: PaymentsBean, manager: String) {
        val param = PayRetentionParam(
            0,
            payment.id,
            chargeType,
            manager,
            payment.menu_id
        )
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.getPaymentRetention(param)
            },
            onSuccess = { response ->
                if (response.code == 0) {
                    // The data is posted as-is, so observers can receive null on a successful
                    // code.
                    payRetentionInfo.postValue(response.data)
                } else {
                    ToastUtils.show(response.message)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            })
    }

    /**
     * 获取会员信息
     */
    fun loadVipInfo() {
        // Like loadGoldBalance, a non-zero code produces no toast and no post.
        RetrofitManager.request(
            PaymentApi::class.java,
            call = {
                this.getVipInfo("")
            },
            onSuccess = { response ->
                if (response.code == 0 && response.data != null) {
                    _vipInfoLiveData.postValue(response.data)
                    // The VIP info is also pushed into UserManager, so code reading it there sees
                    // the refreshed value, not just observers of vipInfoLiveData.
                    UserManager.updateVipInfo(response.data!!)
                }
            },
            onFail = {
                ToastUtils.show(it.message)
            })
    }
}
