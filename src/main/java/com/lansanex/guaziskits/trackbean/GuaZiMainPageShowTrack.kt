/*
 * Carries the fields of the guazi_page_show Action event.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_page_show",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * show_skits_list defaults to an empty string, though its type still allows null.
 */
class GuaZiMainPageShowTrack(
    val tab_type: Int, val page_type: Int, val show_skits_list: String? = ""
) : ProguardKeep
