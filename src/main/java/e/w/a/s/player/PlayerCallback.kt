/*
 * Callbacks for a retry and for part selection or state changes, with the full-screen flag.
 */
package e.w.a.s.player

interface PlayerCallback {

    fun onRetry()

    fun onPartSelected(position: Int, isFullScreen: Boolean)

    fun onPartStateChanged(isFullScreen: Boolean, position: Int)

}
