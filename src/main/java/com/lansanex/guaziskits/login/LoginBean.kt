/*
 * Login response data; uid defaults to -1 and is_bind to false when absent.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class LoginBean(
    var avatar_url: String = "",
    var nick_name: String = "",
    var uid: Long = -1,
    var openid: String = "",
    var sid: String = "",
    var is_bind: Boolean = false
): ProguardKeep
