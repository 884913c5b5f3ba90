/*
 * Describes one page show event by its page and from values, both required Ints with no defaults.
 */
package com.lansanex.guaziskits.trackbean

import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.tracker.annotation.Track
import com.quavatro.ingkee.tracker.model.LogType

@Track(md_eid = "main_page_show", md_etype = LogType.Click , isRealTime = true)
class ImportantPageShowTrack(
    val page: Int,
    val from: Int

) : ProguardKeep
