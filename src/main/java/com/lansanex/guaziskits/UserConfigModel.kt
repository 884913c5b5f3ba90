/*
 * Holds a user's screenshot permission, VIP state and end date, and payment switch, and can be
 * serialized.
 */
package com.lansanex.guaziskits

import com.cylatia.track.ProguardKeep
import java.io.Serializable

data class UserConfigModel(
    var canScreenShot:Boolean = false,
    var vipState: Int = 0,
    var vipEndDate:String = "",
    var appPaySwitch:Boolean = false
) : ProguardKeep, Serializable {
    companion object{
        private const val serialVersionUID = 4L
    }

    /**
     * Only vipState 1 counts as VIP, so the default 0 and any other value give false.
     */
    fun isVip() = vipState == 1
}
