package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
    追剧平台推荐弹框点击 需要打点
 */
@Track(md_eid = "guazi_pop_click" ,isRealTime= true, md_etype = LogType.Click)
class GuaZiPopClickTrack(
    /*
    当前短剧id
     */
    val skits_id: Int?=null,
    /*
    当前集数
     */
    val part_no: Int?=null,
    /*
    弹窗类型 1-引导播放页 2-引导充值
     */
    val pop_type: Int,
    /*
    点击按钮 1--立即播放/充值按钮 2--退出按钮
     */
    val click_pos: Int
):ProguardKeep
