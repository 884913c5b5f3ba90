/*
 * Holds the order-creation response: signing fields, an order payload and first-charge flags.
 * Every field has a default, so the class also gets a no-argument constructor.
 */
package com.lansanex.guaziskits.charge

import com.google.gson.annotations.SerializedName
import com.cylatia.track.ProguardKeep

data class OrderCreateBean(
    val noncestr: String = "",
    val is_first_charge: Boolean = false,  //是否为首冲
    val data: String = "",
    val order: String = "",
    val sign_data: String = "",
    val is_gear_first_charge: Boolean = false, //是否为首冲档位商品
    @SerializedName(value = "package")
    val _package: Int = 0,
    val paySign: String = "",
    val signType: String = "",
    val timeStamp: Long = 0,
    ) : ProguardKeep {
    /**
     * Leaves out data and both first-charge flags, and puts sign_data right after timeStamp with
     * no separator.
     */
    override fun toString(): String {
        return "OrderCreateBean{noncestr=$noncestr  order=$order  _package=${_package}  paySign=$paySign  signType=$signType  timeStamp=${timeStamp}sign_data=$sign_data}"
    }
}
