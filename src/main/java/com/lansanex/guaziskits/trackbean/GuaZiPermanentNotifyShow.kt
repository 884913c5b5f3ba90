/*
 * Carries the single field of the guazi_permanent_notify_show Action event.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_permanent_notify_show",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * skits_id is non-null here, unlike in GuaZiPermanentNotifyClick.
 */
class GuaZiPermanentNotifyShow(
    val skits_id: Int
) : ProguardKeep
