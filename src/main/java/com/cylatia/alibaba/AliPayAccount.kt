/*
 * Runs an Alipay payment through the SDK's PayTask on an IO coroutine, then handles the returned
 * map on the main thread and reports the outcome through the caller's callback. A shared isPaying
 * flag is set at the start and cleared after the result is handled, so a call made while a payment
 * is in progress returns without doing anything. Status 9000 yields an AliPayResultBean parsed
 * from the result string, and any other status is turned into a message.
 */
package com.cylatia.alibaba

import android.app.Activity
import android.text.TextUtils
import app.common.JsonUtils
import com.alipay.sdk.app.PayTask
import com.quavatro.ingkee.logger.IKLog
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AliPayAccount {
    //回调key
    private val memoKey = "memo"
    private val resultKey = "result"
    private val resultStatusKey = "resultStatus"
    private var activityRef: SoftReference<Activity>? = null
    private var isPaying: Boolean = false
    /**
     * Set from each payment's resultStatus, or "" when the map has none, and read to choose
     * between the success and failure branches.
     */
    private var lastResultStatus: String? = null
    //状态码对应的提示文字
    private val statusMessages = mapOf(
        "9000" to "订单支付成功",
        "8000" to "正在处理中",
        "4000" to "订单支付失败",
        "5000" to "重复请求",
        "6001" to "已取消支付",
        "6002" to "网络连接出错",
        "6004" to "支付结果未知",
        "" to "其他支付错误"
    )

    //支付宝支付
    fun payWithAlibaba(orderInfo: String, act: Activity, cb: (Boolean, String, AliPayResultBean?) -> Unit) {
        // Returns without calling cb, so a second request made during a payment gets no response
        // at all.
        if (isPaying) return   //支付状态不允许重复支付
        isPaying = true
        activityRef = SoftReference(act)
        val myActivity = activityRef?.get()
        myActivity?.let { activity ->
            val ioScope = CoroutineScope(Dispatchers.IO)
            // payV2 is a blocking call, so it runs on the IO dispatcher, not the calling thread.
            ioScope.launch {
                val alipay = PayTask(activity)
                val result = alipay.payV2(orderInfo, true)  //核心发起支付
                IKLog.d(AliPayAccount::class.simpleName,"支付宝支付结果===>$result")
                // State updates and the callback run on the main thread, so cb can touch UI
                // directly.
                withContext(Dispatchers.Main) {
                    setMemo(result[memoKey])
                    setResult(result[resultKey])
                    setLastResultStatus(result[resultStatusKey] ?: "")
                    if (TextUtils.equals(lastResultStatus, "9000")) {  //支付成功
                        if (!result[resultKey].isNullOrEmpty()) {
                            val resultBean =
                                JsonUtils.fromJson(result[resultKey]!!, AliPayResultBean::class.java)
                            cb(true, "支付成功" , resultBean)
                        }
                    } else {  //支付失败
                        //直接回调出去
                        val message = statusMessages[lastResultStatus ?: ""] ?: "未知错误"
                        cb(false, message, null)
                    }
                    isPaying = false    //支付完成则释放支付状态
                }
            }
        } ?: run {
            isPaying = false
            cb(false, "未知错误", null)
            return
        }
    }

    fun setMemo(s: String?) {

    }
    fun setResult(s: String?) {

    }

    //属性的Setter方法
    fun setLastResultStatus(c: String) {
        lastResultStatus = c
    }
}
