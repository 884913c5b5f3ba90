/*
 * Bundles the values a charge dialog needs into one Serializable record.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep
import java.io.Serializable

/**
 * Only title has a default, so the other fields must always be passed; title and onlyPay may also
 * be null.
 */
data class UserCharDialogParam(
        val title: String? = "充值购买可继续观看",
        val playId:String,
        val playSkitId: Int,
        val playSkitNo: String,
        val needCoin: Int,
        val playSkitTotalPart:Int,
        val onlyPay:Boolean?
):ProguardKeep,
    Serializable {
    private val serialVersionUID = 9083589419419754233L
}
