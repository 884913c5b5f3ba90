/*
 * Holds one Context for the process. The getters read it directly, so none of them may run before
 * init.
 */
package app.base

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources

/**
 * The application context for code that has none at hand. Set first thing at process start
 * (AppHelper.initCore from Application.attachBaseContext).
 */
object AppContextHolder {
    /**
     * lateinit, so reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context when there is one; otherwise it keeps the context passed
        // in.
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext

    @JvmStatic
    fun getResources(): Resources = appContext.resources

    @JvmStatic
    fun getPackageName(): String = appContext.packageName

    @JvmStatic
    fun getPackageManager(): PackageManager = appContext.packageManager

    /** The app's private data folder (/data/data/<package>). */
    @JvmStatic
    fun getAppDataDir(): String = appContext.applicationInfo.dataDir
}
