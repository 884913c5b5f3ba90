/*
 * Starts an Activity class from any Context, optionally adding a Bundle, and logs instead of
 * throwing when the target is not declared; start, startWithBundle and startWithParams only
 * forward to startActivity.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle

object ActivityLauncher {
    /**
     * 统一启动activity，非Activity的context启动时附加NEW_TASK和CLEAR_TOP标志
     */
    fun <T : Any> startActivity(context: Context, clazz: Class<T>, param: (() -> Bundle?)? = null) {
        try {
            val intent = Intent(context, clazz)
            // The lambda runs here only; a null Bundle adds no extras.
            param?.invoke()?.let { intent.putExtras(it) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            android.util.Log.e("NOVA","启动Activity异常，不存在该Activity===${clazz.name}")
            e.printStackTrace()
        }
    }

    fun <T : Any> start(context: Context, clazz: Class<T>, param: (() -> Bundle?)? = null) = startActivity(context, clazz, param)

    fun <T : Any> startWithBundle(context: Context, clazz: Class<T>, param: (() -> Bundle?)? = null) = startActivity(context, clazz, param)

    fun <T : Any> startWithParams(context: Context, clazz: Class<T>, param: (() -> Bundle?)? = null) = startActivity(context, clazz, param)
}
