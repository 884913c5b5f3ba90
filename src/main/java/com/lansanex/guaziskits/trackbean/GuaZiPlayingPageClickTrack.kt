package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
播放页点击事件 需要打点
*/
@Track(md_eid = "guazi_playing_page_click" , isRealTime = true,md_etype = LogType.Click )
class GuaZiPlayingPageClickTrack(
    //短剧id
    val skits_id: Int,
    //集数
    val part_no: Int,
    //播放时长
    val duration: Float?=null,
    //点击按钮 1-返回 2-关注 3-取消关注 4-上一集 5-下一集 6-显示剧集选集面板 7-隐藏剧集面板 8-切换剧集 9-点赞 10-取消点赞 11-显示评论弹窗 12-隐藏评论弹窗 13-发布评论 14-取消发布 15-全屏 16-非全屏 17-设置屏幕亮度 18-设置倍速 19-设置循环播放 20-关闭循环播放 21-引导弹窗立即参与 22-引导弹窗取消 23-剧集收费弹窗立即解锁 24-剧集收费弹窗取消 25-央求引导立即点击 26-邀请码引导立即点击 27-讨喜引导弹窗关闭 28-下载 29激活小玩法 30-首集引导 【点击按钮】的后半句，显示在中间
    val pos: Int,
    val to_part:Int?=null
):ProguardKeep
