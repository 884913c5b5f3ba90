/*
 * Nested trade response inside AliPayResultBean; every field, total_amount included, is a String
 * that defaults to empty, so amounts stay as text.
 */
package com.cylatia.alibaba

import com.cylatia.track.ProguardKeep

data class AlipayTradeAppPayResponse(
    val code: String = "",
    val msg: String = "",
    val app_id: String = "",
    val out_trade_no: String = "",
    val trade_no: String = "",
    val total_amount: String = "",
    val seller_id: String = "",
    val charset: String = "",
    val timestamp: String = ""
) : ProguardKeep
