/*
 * Carries only type and from for recharge_page_show, which PaymentInfoDialogShowTrack also sends
 * with skit and panel fields.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_page_show", md_etype = LogType.Action, isRealTime = true)
//充值页展示上报
class PaymentInfoShowTrack(
    val type: Int,
    val from: Int,
) : ProguardKeep
