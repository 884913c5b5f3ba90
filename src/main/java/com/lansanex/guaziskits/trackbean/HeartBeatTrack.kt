package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

/**
 * Uses com.cylatia.track.ProguardKeep, unlike the other trackers here, and isRealTime is false.
 */
@Track(md_eid = "basic_heartbeat" , isRealTime = false,md_etype = LogType.Basic)
class HeartBeatTrack : ProguardKeep
