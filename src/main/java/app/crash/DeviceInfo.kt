/*
 * Reads device and app facts for crash reporting, with fallbacks for lookup failures. These are
 * the supported ABIs as a comma list, the app version name, and the device model. Hidden system
 * properties are read by reflection on android.os.SystemProperties. Failures there are printed and
 * replaced by the caller's default. getDeviceModel prefers a market name property, then the model
 * property, and uses Build.MODEL when the property lookup is judged unavailable.
 */
package app.crash

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.lang.reflect.InvocationTargetException

object DeviceInfo {
    /**
     * Example: on API 21 and later, two supported ABIs give arm64-v8a,armeabi-v7a. Older devices
     * give CPU_ABI plus CPU_ABI2 when that is non-empty.
     */
    fun getSupportedAbis(): String {
        var abis: String
        if (Build.VERSION.SDK_INT >= 21) {
            abis = TextUtils.join(",", Build.SUPPORTED_ABIS)
        } else {
            abis = Build.CPU_ABI
            val abi2 = Build.CPU_ABI2
            if (!TextUtils.isEmpty(abi2)) {
                abis = abis + "," + abi2
            }
        }
        return abis
    }

    /**
     * Any exception from the package lookup, or an empty result, yields unknown.
     */
    fun getAppVersionName(ctx: Context): String {
        var version = ""
        try {
            version = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        } catch (ex: Exception) {
        }
        if (version.isEmpty()) {
            version = "unknown"
        }
        return version
    }

    /**
     * The result can be empty if both properties are empty or reflection throws, since the
     * exceptions are only printed.
     */
    @SuppressLint("PrivateApi")
    fun getDeviceModel(): String {
        var marketName = ""
        if (hasSystemProperties()) {
            try {
                val c = Class.forName("android.os.SystemProperties")
                val method =
                    c.getDeclaredMethod("get", String::class.java, String::class.java)
                // The market name is tried first. ro.product.model is read only when it is empty.
                marketName = method.invoke(c, "ro.product.marketname", "") as String
                if (TextUtils.isEmpty(marketName)) {
                    marketName = method.invoke(c, "ro.product.model", "") as String
                }
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // The property lookup is judged unavailable, so the public build model constant is
            // used.
            marketName = Build.MODEL
        }
        return marketName
    }

    /**
     * Returns the property's value, or defaultValue when any of the listed reflection failures
     * occurs.
     */
    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String, defaultValue: String): String {
        try {
            val c = Class.forName("android.os.SystemProperties")
            val getMethod = c.getMethod("get", String::class.java, String::class.java)
            return getMethod.invoke(c, key, defaultValue) as String
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * getDeviceModel reads properties only when this returns true, that is, when getSystemProperty
     * gives back a non-empty string.
     */
    private fun hasSystemProperties(): Boolean {
        return getSystemProperty("", "").length > 0
    }
}
