/*
 * Payload for the real-time event playing_page_click, logged with Click type rather than Action;
 * unlike the other beans its series id is a String.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    isRealTime = true,
    md_etype = LogType.Click,
    md_eid = "playing_page_click",
)
class SkitPlayPageClickTrack(
    val pos: Int,
    val skits_id: String,  // 短剧id
    val part_no: Int,  // 集号
    val follow_skits_status: Int,
): ProguardKeep {
}
