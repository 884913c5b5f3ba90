/*
 * Holds the memo, result and resultStatus strings of a payment result.
 */
package com.cylatia.alibaba

import com.cylatia.track.ProguardKeep

data class AliPayResult(val memo: String, val result: String, val resultStatus: String) : ProguardKeep
