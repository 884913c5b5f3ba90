/*
 * Holds a WeChat payment order's five fields as mutable strings.
 */
package com.cylatia.wechat

import com.cylatia.track.ProguardKeep

data class WxPaymentOrder(
    var noncestr: String,
    var partnerid: String,
    var prepayid: String,
    var sign: String,
    var timestamp: String
) : ProguardKeep
