/*
 * Carries the fields of the recharge_page_show Action event when the panel is tied to a skits_id
 * and part_no.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * ChargePanelNoSkitShowTrack shares this md_eid but omits the two fields.
 */
@Track(md_eid = "recharge_page_show", md_etype = LogType.Action, isRealTime = true)
class ChargePanelShowTrack(
    val type: Int,
    val from: Int,
    val skits_id: String,
    val part_no: Int,
    val panel_id: String,
    val trigger_type: Int,
    val interact_type: Int
) : ProguardKeep
