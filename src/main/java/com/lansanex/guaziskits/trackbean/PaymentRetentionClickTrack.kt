/*
 * Carries a click on a recharge delay option; level is a String here, unlike the Int level in the
 * recharge level click classes.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_delay_option_click", md_etype = LogType.Click, isRealTime = true)
class PaymentRetentionClickTrack(
    val skits_id: String,
    val part_no: Int,
    val level: String,
    val panel_id: String,
    val pos: Int,
    ) : ProguardKeep
