/*
 * Holds one order's check record: ids, agreement flag, times as strings, integer money and order
 * type.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class CheckOrderBean(
    val uid: Long,
    val order: String,
    val agree: Int,
    val cv: String,
    val create_time: String,
    val agree_time: String,
    val money: Int,
    val order_type: Int
) : ProguardKeep
