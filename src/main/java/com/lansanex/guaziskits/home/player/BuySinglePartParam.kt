/*
 * Request body for buying a single episode of a skit.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep
import com.lansanex.guaziskits.UserManager

/**
 * uid is read again from UserManager each time an instance is constructed.
 */
data class BuySinglePartParam(
    val cv: String,
    val part_no: Int, // 集编号
    val skits_id: Int, // 剧id
    val uid: Long = UserManager.getUserId(), // 用户id
) : ProguardKeep
