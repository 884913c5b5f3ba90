package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_ad_data_click",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * Implements com.cylatia.track.ProguardKeep, unlike the charge events. Only the placement type, name
 * and id are required; the rest default to null.
 */
class GuaZiAdDataClickTrack(
    val skits_id: Int? = null,
    val part_no: Int? = null,
    val ad_placement_type: Int,
    val ad_placement_name: String,
    val ad_placement_id: String,
    val ad_source_id: String? = null,
    val ad_ecpm_number: String? = null,
    val ad_source: String? = null,
) : ProguardKeep
