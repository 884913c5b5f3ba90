package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * 播放中充值页面弹窗
 */
@Track(md_eid = "recharge_page_show", md_etype = LogType.Action,isRealTime= true, )
class PaymentInfoDialogShowTrack(
    val type: Int,
    val from:Int,
    val panel_id: String,
    val trigger_type: Int,
    val skits_id: String,
    val part_no: Int,
) : ProguardKeep
