/*
 * Parameter holder with cv and skits_id; uid is filled from UserManager.getUserId() when the
 * object is constructed.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep
import com.lansanex.guaziskits.UserManager

data class CheckPrepareToPlayParam(
    val cv: String, val skits_id: Int, val uid: Long = UserManager.getUserId()
) : ProguardKeep
