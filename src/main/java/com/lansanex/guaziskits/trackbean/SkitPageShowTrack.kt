/*
 * Payload for the real-time Action event page_skits_show, carrying the list of series ids shown
 * and a position value.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    isRealTime = true,
    md_etype = LogType.Action,
    md_eid = "page_skits_show",
)
class SkitPageShowTrack(
    val show_skits_id: List<Int>,  // 列表中的短剧id
    val pos: Int,
): ProguardKeep {
}
