package external.runtime.common.core.base.store

import app.common.PreferenceStore2

/** Boolean settings kept under a key in the app's preferences. */
object BooleanStores {
    interface BooleanStore {
        var value: Boolean
    }

    @JvmStatic
    fun create(key: String, defaultValue: Boolean): BooleanStore = object : BooleanStore {
        private val store = PreferenceStore2()

        override var value: Boolean
            get() = store[key, defaultValue]
            set(value) = store.put(key, value = value)
    }
}
