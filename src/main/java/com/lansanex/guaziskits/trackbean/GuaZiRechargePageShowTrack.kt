package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
   充值页展示 需要打点
 */
@Track(md_eid = "guazi_recharge_page_show" ,isRealTime= true, md_etype = LogType.Action)
class GuaZiRechargePageShowTrack(
    val skits_id: Int?=null, // 短剧id，仅从短剧充值页发起充值时才有
    val part_no: Int?=null,// 当前播放集数，仅从短剧充值页面发起充值时才有
    val from: Int // 充值来源 0-calling拉起充值页 1-短剧播放页拉起充值页 2-支付结果失败弹窗 3-引导充值弹窗 4-引导充值取消弹窗 5-支付挽留拉起充值页
):ProguardKeep
