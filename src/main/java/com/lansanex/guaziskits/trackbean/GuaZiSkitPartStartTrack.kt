package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
   追剧平台剧集开始播放 需要打点
 */
@Track(md_eid = "guazi_skits_part_start" ,isRealTime= true, md_etype = LogType.Action)
class GuaZiSkitPartStartTrack(
    /*
     短剧剧ID
     */
    val skits_id: Int,
    /*
     剧集数
     */
    val part_no: Int,
    val from: Int,
    /*
      1-自动播放 2-详情页选集播放 3-点击下一集播放 4-客户端近因定位播放 5-开始播放按钮播放 6-充值完成播放 7-热点按钮跳播 8-重置播放
     */
    val type: Int,
    /*
      start_from Int? 弹框来源 1-详情页上报 2-加入时间轴功能上报 3-炫耀ICON上报 4-首集引导上报 5-锁集下一集按钮上报 6-锁集底部按钮上报 7-送心意按钮上报 8-弹幕赐福图标上报 9-组队卡片上报（党争） 10-用户未登陆强制跳转（党争）
     */
    val start_from: Int?=null
):ProguardKeep
