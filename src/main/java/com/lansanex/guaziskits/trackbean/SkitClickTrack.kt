/*
 * Payload for the real-time Action event page_skits_click, holding the series ids shown in the
 * list, the clicked id and its position.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    isRealTime = true,
    md_etype = LogType.Action,
    md_eid = "page_skits_click",
)
class SkitClickTrack(
    val show_skits_id: List<Int>,  // 列表中的短剧id
    val click_skits_id: Int,  // 点击的短剧id
    val pos: Int,  // 点击短剧位置
): ProguardKeep {
}
