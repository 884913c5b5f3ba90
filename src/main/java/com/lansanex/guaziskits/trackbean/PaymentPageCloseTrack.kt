/*
 * Carries only type and from for recharge_page_close, which PaymentPageDialogCloseTrack also sends
 * with skit, panel and pos fields.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_page_close", md_etype = LogType.Action, isRealTime = true)
class PaymentPageCloseTrack(
    val type: Int,
    val from: Int,
) : ProguardKeep
