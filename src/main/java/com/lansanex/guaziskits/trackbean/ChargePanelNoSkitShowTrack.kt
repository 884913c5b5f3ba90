/*
 * Carries the fields of the recharge_page_show Action event without skits_id or part_no.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * Unlike ChargeNowNoSkitTrack, there is no level or order_id.
 */
@Track(md_eid = "recharge_page_show", md_etype = LogType.Action, isRealTime = true)
class ChargePanelNoSkitShowTrack(
    val type: Int,
    val from: Int,
    val panel_id: String,
    val trigger_type: Int,
    val interact_type: Int
) : ProguardKeep
