/*
 * Callback contract told the new value whenever an enabled flag changes.
 */
package app.apm.crash.info

interface StateListener {
    fun onEnabledChanged(enabled: Boolean)
}
