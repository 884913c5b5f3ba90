/*
 * Holds a user's avatar, nickname, ids, third-party type, sid and bind flag, and can be
 * serialized.
 */
package com.lansanex.guaziskits

import com.cylatia.track.ProguardKeep
import java.io.Serializable

/**
 * Callers must pass avatar_url and nick_name, while uid and thirdPartType default to -1.
 */
data class UserInfoModel(
    var avatar_url: String,
    var nick_name: String,
    var uid:Long = -1,
    var openid:String = "",
    var thirdPartType:Int = -1,
    var sid:String = "",
    var is_bind:Boolean = false
) : ProguardKeep, Serializable {
    companion object{
        private const val serialVersionUID = 2L
    }
}
