package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
    追剧平台推荐弹框曝光
 */
@Track(md_eid = "guazi_pop_show" ,isRealTime= true, md_etype = LogType.Action)
class GuaZiPopShowTrack(
    /*
      当前短剧id
     */
    val skits_id: Int?=null,
    /*
      当前集数
     */
    val part_no: Int?=null,
    /*
      弹窗类型
     */
    val pop_type: Int,
    val to_part_no: Int?=null,
    val from: Int?=null
):ProguardKeep
