package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
    主页点击事件
 */
@Track(md_eid = "main_tab_click" ,isRealTime= true, md_etype = LogType.Click)
class MainPageClickTrack(
    val tab: Int,
    val pos: Int
):ProguardKeep
