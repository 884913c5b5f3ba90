/*
 * Declares an empty class whose @Track annotation describes a non-real-time action event.
 */
package com.cylatia.track

import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(
    md_etype = LogType.Action,
    md_eid = "Test_Test_Test",
    isRealTime = false
)
class TestTrack:ProguardKeep {
}
