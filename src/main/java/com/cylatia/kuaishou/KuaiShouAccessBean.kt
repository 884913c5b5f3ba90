/*
 * Holds the fields of a Kuaishou token response, each with a default so that KuaiShouUserInfo can
 * build an empty one.
 */
package com.cylatia.kuaishou

import com.cylatia.track.ProguardKeep

data class KuaiShouAccessBean(
    var result: Int = -1,
    var access_token: String = "",
    var expires_in: Int = -1,
    var refresh_token: String = "",
    var refresh_token_expires_in: Long = -1,
    var open_id: String = "",
    var scopes: List<String> = emptyList(),
    var error_msg: String = ""
) : ProguardKeep {
}
