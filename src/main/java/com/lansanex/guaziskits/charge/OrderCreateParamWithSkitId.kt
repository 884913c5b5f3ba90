/*
 * Immutable order-creation parameters tied to a skit id. Every field must be supplied, and uid is
 * a Long here.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class OrderCreateParamWithSkitId(val channel: Int,
        val charge_type: Int,
        val charge_id: Int,
        val uid: Long,
        val menu_id: Int,
        val menu_type: Int,
        val manner: String,
        val skits_id: Int) : ProguardKeep
