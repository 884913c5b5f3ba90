package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
推送消息
点击PUSH 上报
 */
@Track(md_eid = "guazi_push_click" ,isRealTime= true, md_etype = LogType.Click)

class GuaZiPushClick(
    val skits_id:Int?=null
):ProguardKeep
