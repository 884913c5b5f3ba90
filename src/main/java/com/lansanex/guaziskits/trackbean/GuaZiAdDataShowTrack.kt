/*
 * Carries the fields of the guazi_ad_data_show Action event, which has a result but no error
 * fields.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_ad_data_show",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * activity_state defaults to 2, not null. The ad_source fields and skits_id default to null.
 */
class GuaZiAdDataShowTrack(
    val skits_id: Int? = null,
    val part_no: Int? = null,
    val activity_state: Int? = 2,
    val result: Int,
    val ad_placement_type: Int,
    val ad_placement_name: String,
    val ad_placement_id: String,
    val ad_source_id: String? = null,
    val ad_ecpm_number: String? = null,
    val ad_source: String? = null,
) : ProguardKeep
