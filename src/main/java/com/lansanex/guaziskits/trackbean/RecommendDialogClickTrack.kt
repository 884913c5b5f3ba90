package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/*
 * 推荐页弹窗
 * */
@Track(md_eid = "skits_recommend_pop_click" , isRealTime = true,md_etype = LogType.Click)
class RecommendDialogClickTrack(
    val from_skits_id: Int,
    val from_part_no: Int,
    val to_skits_id: Int,
    val click_type: Int
) : ProguardKeep
