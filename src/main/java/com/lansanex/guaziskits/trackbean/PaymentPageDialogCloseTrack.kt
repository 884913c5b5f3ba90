/*
 * Sends recharge_page_close, the same event id as PaymentPageCloseTrack, adding skits_id, part_no,
 * panel_id and pos to its type and from.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "recharge_page_close", md_etype = LogType.Action, isRealTime = true)
/*
播放页弹窗关闭上报
 */
class PaymentPageDialogCloseTrack(
    val type: Int,
    val from: Int,
    val skits_id: String,
    val part_no: Int,
    val panel_id: String,
    val pos: Int
) : ProguardKeep
