/*
 * Immutable holder for a user's nick name, avatar URL, uid, cv and openid.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class UploadUserInfoParam(
    val nick_name: String,
    val avatar_url: String,
    val uid: Long,
    val cv: String,
    val openid: String,
) : ProguardKeep
