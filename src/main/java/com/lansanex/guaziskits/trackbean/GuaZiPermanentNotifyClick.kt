/*
 * Carries the single field of the guazi_permanent_notify_click Click event.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_permanent_notify_click",
    md_etype = LogType.Click,
    isRealTime = true
)
/**
 * skits_id is nullable but has no default, so every caller must pass it.
 */
class GuaZiPermanentNotifyClick(
    val skits_id: Int?
) : ProguardKeep
