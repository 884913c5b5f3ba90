/*
 * Carries the fields of the recharge_in_once_click Action event when a recharge is tied to a
 * skits_id and part_no.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * Apart from skits_id and part_no, the fields match ChargeNowNoSkitTrack.
 */
@Track(md_eid = "recharge_in_once_click", md_etype = LogType.Action, isRealTime = true)
class ChargeNowWithSkitTrack(
    val type: Int,
    val from: Int,
    val level: Int,
    val order_id: String,
    val skits_id: String,
    val part_no: Int,
    val panel_id: String,
    val trigger_type: Int,
    val interact_type: Int
) : ProguardKeep
