/*
 * Holds the request fields for checking one episode of a skit; uid defaults to
 * UserManager.getUserId(), read when the object is constructed.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep
import com.lansanex.guaziskits.UserManager

data class VerifyPlayPartParam(val cv: String,
                               val part_no: Int,
                               val skits_id: Int,
                               val uid: Long = UserManager.getUserId()) : ProguardKeep
