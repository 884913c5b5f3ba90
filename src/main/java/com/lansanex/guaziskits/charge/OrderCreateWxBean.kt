/*
 * Holds a WeChat order response whose pay_info is an AES-encrypted JSON string. getWxPayment
 * decrypts that string and parses it into a WxPaymentOrder. Unlike OrderCreateBean, every field is
 * a required, mutable string.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.wechat.WxPaymentOrder
import com.google.gson.annotations.SerializedName
import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.logger.IKLog

import app.common.JsonUtils
import app.crypto.AesDecryptor

data class OrderCreateWxBean(
    var noncestr: String,
    var order: String,
    var paySign: String,
    var timeStamp: String,
    var signType: String,
    @SerializedName(value = "package")
    var _package: String,
    var pay_info: String,
) : ProguardKeep {
    /**
     * 获取 微信支付对象
     */
    fun getWxPayment(): WxPaymentOrder? {
        IKLog.d("WxPay", "解密前----->$pay_info")
        // pay_info is decrypted as stored, with no check for an empty value first.
        val wxPay = AesDecryptor.decrypt(pay_info)
        IKLog.d("WxPay", "解密后----->$wxPay")
        return JsonUtils.fromJson(wxPay, WxPaymentOrder::class.java)
    }

    /**
     * Shows pay_info only in its encrypted form, not the decrypted order.
     */
    override fun toString(): String {
        return "OrderCreateWxBean{noncestr=$noncestr  order=$order  _package=${_package}  paySign=$paySign  signType=$signType  timeStamp=${timeStamp}pay_info=$pay_info}"
    }
}
