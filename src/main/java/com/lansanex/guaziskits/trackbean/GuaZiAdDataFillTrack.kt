/*
 * Carries the fields of the guazi_ad_data_fill Action event, which includes a result plus optional
 * error_detail and error_code.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_ad_data_fill",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * Only result and the three ad_placement fields have no defaults, so callers can omit every other
 * field, which then stays null.
 */
class GuaZiAdDataFillTrack(
    val skits_id: Int? = null,
    val part_no: Int? = null,
    val result: Int,
    val ad_placement_type: Int,
    val ad_placement_name: String,
    val ad_placement_id: String,
    val ad_source_id: String? = null,
    val ad_ecpm_number: String? = null,
    val ad_source: String? = null,
    val error_detail: String? = null,
    val error_code: String? = null,
) : ProguardKeep
