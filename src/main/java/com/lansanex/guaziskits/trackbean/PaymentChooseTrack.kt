/*
 * Describes a recharge level choice in eight required fields with no defaults, so every caller
 * must pass skits_id, part_no, panel_id and trigger_type.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_level_click", md_etype = LogType.Action,isRealTime= true, )
class PaymentChooseTrack(
    val type: Int,
    val from: Int,
    val level: Int,
    val order_id: String,
    val skits_id: String,
    val part_no: Int,
    val panel_id: String,
    val trigger_type: Int,
) : ProguardKeep
