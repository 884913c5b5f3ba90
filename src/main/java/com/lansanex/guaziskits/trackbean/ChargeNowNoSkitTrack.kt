/*
 * Carries the fields of the recharge_in_once_click Action event for a recharge without skits_id or
 * part_no.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * ChargeNowWithSkitTrack uses the same md_eid, so both classes feed one event.
 */
@Track(md_eid = "recharge_in_once_click", md_etype = LogType.Action, isRealTime = true)
class ChargeNowNoSkitTrack(
    val type: Int,
    val from: Int,
    val level: Int,
    val order_id: String,
    val panel_id: String,
    val trigger_type: Int,
    val interact_type: Int
) : ProguardKeep
