/*
 * Carries the fields of the guazi_ad_data_request Action event, with a required result and
 * optional error fields.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_eid = "guazi_ad_data_request",
    md_etype = LogType.Action,
    isRealTime = true
)
/**
 * request_type defaults to 2 rather than null, so it holds 2 unless a caller passes another value.
 * Because result comes first, a positional call must start with it.
 */
class GuaZiAdDataRequestTrack(
    val result: Int,
    val skits_id: Int? = null,
    val part_no: Int? = null,
    val request_type: Int? = 2,
    val ad_placement_type: Int,
    val ad_placement_name: String,
    val ad_placement_id: String,
    val ad_source_id: String? = null,
    val ad_ecpm_number: String? = null,
    val ad_source: String? = null,
    val error_detail: String? = null,
    val error_code: String? = null,
) : ProguardKeep
