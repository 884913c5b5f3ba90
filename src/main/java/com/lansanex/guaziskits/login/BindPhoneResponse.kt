/*
 * Immutable holder of uid, sid, nick name and avatar URL.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class BindPhoneResponse(val uid: Long, val sid: String, val nick_name: String, val avatar_url: String) :
    ProguardKeep
