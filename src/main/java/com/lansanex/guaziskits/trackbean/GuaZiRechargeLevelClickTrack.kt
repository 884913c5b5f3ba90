package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
    充值页充值档位item被点击 需要打点
 */
@Track(md_eid = "guazi_recharge_level_click" ,isRealTime= true, md_etype = LogType.Click)
class GuaZiRechargeLevelClickTrack(
    /*
      点击的充值档位，1-calling显示的充值档位
     */
    val level: Int,
    /*
    预下单结果orderid
     */
    val order_id: String,
    val skits_id: String?=null, // 短剧id，仅从短剧充值页发起充值时才有
    val part_no:  Int?=null,// 当前播放集数，仅从短剧充值页面发起充值时才有
    val from: Int,// 充值来源 1-calling拉起充值页 2-短剧播放页拉起充值页 3-支付结果失败弹窗 4-引导充值取消弹窗+挽留弹窗 5-短剧外充值页
    val type: Int,// 充值挽留页类型 1-一级挽留弹窗 2-二级失败挽留弹窗 3-短剧播放页充值弹窗 4-短剧外二级充值弹框
):ProguardKeep
