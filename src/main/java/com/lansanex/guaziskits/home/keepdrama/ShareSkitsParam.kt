/*
 * Request parameters for sharing a drama, identified by skits_id together with cv.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class ShareSkitsParam(
    val cv: String,
    val skits_id: Int
) : ProguardKeep
