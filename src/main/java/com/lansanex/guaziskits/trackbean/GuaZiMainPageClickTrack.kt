/*
 * Carries the fields of the guazi_main_page_click event.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * The log type is Click, where most events here use Action.
 */
@Track(
    md_eid = "guazi_main_page_click",
    md_etype = LogType.Click,
    isRealTime = true
)
/**
 * Only tab_type is required, and the other two stay null.
 */
class GuaZiMainPageClickTrack(
    val skits_id: Int? = null,
    val tab_type: Int,
    val click_pos: Int? = null
) : ProguardKeep
