package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
    追剧平台剧集停止播放 需要打点
 */
@Track(md_eid = "guazi_skits_part_end" ,isRealTime= true, md_etype = LogType.Action)
class GuaZiSkitsPartEndTrack(
    /*
    短剧ID
     */
    val skits_id: Int,
    /*
    集数
    */
    val part_no: Int,
    /*
    短剧部分播放时长
    */
    val duration: Int,
    /*
    结束原因 1-播放完成 2-播放中断 3-切换剧集 4-切出短剧页面
    */
    val reason: Int,
    val type: Int
):ProguardKeep
