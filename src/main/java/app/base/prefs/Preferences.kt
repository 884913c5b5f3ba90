/*
 * Wraps one boolean key with its default, reading and writing it through PreferenceStore2.
 */
package app.base.prefs

import app.common.PreferenceStore2

/** Single typed values kept in the app's default preference file. */
object Preferences {
    @JvmStatic
    fun booleanPreference(key: String, defaultValue: Boolean) = BooleanPreference(key, defaultValue)

    class BooleanPreference(private val key: String, private val defaultValue: Boolean) {
        // Each BooleanPreference creates its own PreferenceStore2.
        private val store = PreferenceStore2()

        // Returns defaultValue while the key has never been set.
        fun get(): Boolean = store.get(key, defaultValue)

        fun set(value: Boolean) = store.put(key, value = value)
    }
}
