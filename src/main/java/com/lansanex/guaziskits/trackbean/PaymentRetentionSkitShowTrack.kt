/*
 * Sends recharge_delay_pop_show for a skit, adding skits_id and part_no to the fields of
 * PaymentRetentionShowTrack; all seven are required.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_delay_pop_show", md_etype = LogType.Click, isRealTime = true)
class PaymentRetentionSkitShowTrack(
    val skits_id: String,
    val part_no: Int,
    val from_level: String,
    val to_level: String,
    val panel_id: String,
    val order_id: String,
    val type: Int,
) : ProguardKeep
