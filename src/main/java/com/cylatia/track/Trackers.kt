/*
 * Forwards data to the tracker singleton; any Throwable is printed and swallowed, never rethrown.
 */
package com.cylatia.track

object Trackers : ProguardKeep {

    @JvmStatic
    fun sendTrackData(data: Any) {
        try {
            com.quavatro.ingkee.tracker.Trackers.getInstance().sendTrackData(data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
