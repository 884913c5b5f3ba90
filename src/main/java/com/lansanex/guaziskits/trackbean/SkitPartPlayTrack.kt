/*
 * Payload for the real-time Action event skits_part_start, holding series id and episode number
 * plus the integer codes from, type and is_merge.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    isRealTime = true,
    md_etype = LogType.Action,
    md_eid = "skits_part_start",
)
class SkitPartPlayTrack(
    val skits_id: Int,  // 短剧id
    val part_no: Int,  // 分集no
    val from: Int,
    val type: Int,
    val is_merge: Int,
): ProguardKeep {
}
