/*
 * Carries the fields of the guazi_app_start_page_show Action event.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_app_start_page_show",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * Only page_type is required. notify_status defaults to 0, and the others default to null.
 */
class GuaZiAppStartPageShow(
    val page_type: Int,
    val start_from: Int? = null,
    val skits_id: Int? = null,
    val notify_status: Int? = 0
) : ProguardKeep
