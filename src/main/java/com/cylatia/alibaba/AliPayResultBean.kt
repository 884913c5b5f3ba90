/*
 * JsonUtils builds this from the result string after status 9000; it carries the signature and the
 * nested trade response.
 */
package com.cylatia.alibaba

import com.cylatia.track.ProguardKeep

data class AliPayResultBean(
    val sign: String = "",
    val sign_type: String = "",
    val alipay_trade_app_pay_response: AlipayTradeAppPayResponse =AlipayTradeAppPayResponse()
) : ProguardKeep
