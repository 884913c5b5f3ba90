/*
 * Carries the recharge_delay_pop_show event, with from_level and to_level as Strings;
 * PaymentRetentionSkitShowTrack sends this event id plus skits_id and part_no.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_delay_pop_show", md_etype = LogType.Click, isRealTime = true)
class PaymentRetentionShowTrack(
    val from_level: String,
    val to_level: String,
    val panel_id: String,
    val order_id: String,
    val type: Int
) : ProguardKeep
