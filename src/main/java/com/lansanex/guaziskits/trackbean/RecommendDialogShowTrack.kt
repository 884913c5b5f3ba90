/*
 * Payload for the recommendation popup show event skits_recommend_pop_show, flagged real-time with
 * Action type; it holds the current series, its episode and the recommended series.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

// 推荐弹窗曝光埋点
@Track(
    isRealTime = true,
    md_etype = LogType.Action,
    md_eid = "skits_recommend_pop_show",
)
class RecommendDialogShowTrack(
    val from_skits_id: Int,  // 当前短剧
    val from_part_no: Int,   // 当前短剧的分集号
    val to_skits_id: Int    // 推荐短剧
): ProguardKeep {
}
