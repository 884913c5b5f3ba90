/*
 * Wraps one SharedPreferences file whose name is fixed per instance. get and put pick the typed
 * accessor from the runtime type of the default or value, supporting Long, Int, Boolean, Float,
 * String and string sets.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import app.base.AppContextHolder

/**
 * * SharedPreference 轻量存储, 仅适合做配置性或者轻量级存储，存储时如果考虑安全，
 * 在存储前务必先加密
 *
 * 不需要存储空间申请
 *
 * get 和 put 方法，依据 value 的类型从文件中存取对应的数据，数据类型为基本数据类型或字符串集合
 */
class PreferenceStore2(private val sharedPreferenceName: String = "GuaziSkits") {
    // Looked up on each use (the context caches it), so it follows the current application context.
    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences(
            sharedPreferenceName,
            Context.MODE_PRIVATE
        )

    /**
     * The default's type must match how the key was written: reading an Int key with a Long
     * default makes SharedPreferences throw ClassCastException. A null default matches no branch
     * and throws IllegalArgumentException.
     */
    operator fun <T> get(key: String, defaultValue: T): T {
        val res: Any? = when (defaultValue) {
            is Long -> prefs.getLong(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            is Set<*> -> {
                // For sets the passed default is ignored, and an empty set is returned when the
                // key is absent.
                prefs.getStringSet(key, mutableSetOf<T>() as Set<String?>?)
            }
            else -> {
                throw IllegalArgumentException("unsupported type of value")
            }
        }
        return res as T
    }

    @SuppressLint("ApplySharedPref")
    fun <T> put(key: String, commit: Boolean = false, value: T) {
        val editor = prefs.edit()

        when (value) {
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String?>?)
            else -> {
                throw IllegalArgumentException("unsupported type of value")
            }
        }

        // commit writes synchronously and blocks; the default, apply, returns at once and writes
        // in the background.
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}
