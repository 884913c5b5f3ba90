/*
 * Fixed switches read by other components; each returns or holds true. The @JvmField values are
 * exposed to Java as plain static fields.
 */
package base.config

/** Switches for the app's components and SDK features; all are on. */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun isAutoTrackEnabled(): Boolean = true

    /** Whether the device serial number may be read as a device id. */
    @JvmField
    val serialEnabled = true

    /** Whether the network type is read from the active network's APN rather than the APN table. */
    @JvmField
    val apnSwitchEnabled = true
}
