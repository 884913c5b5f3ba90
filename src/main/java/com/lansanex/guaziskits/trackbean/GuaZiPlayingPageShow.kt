package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
  追剧平台播放页面曝光
 */
@Track(md_eid = "guazi_playing_page_show" ,isRealTime= true, md_etype = LogType.Action)
class GuaZiPlayingPageShow(
    //短剧ID
    val skits_id: Int,
    //弹框来源 1-详情页上报 2-加入时间轴功能上报 3-炫耀ICON上报 4-首集引导上报 5-锁集下一集按钮上报 6-锁集底部按钮上报 7-送心意按钮上报 8-弹幕赐福图标上报 9-组队卡片上报（党争） 10-用户未登陆强制跳转（党争）
    val start_from:Int?=null,
):ProguardKeep
