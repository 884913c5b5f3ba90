/*
 * Uses a ContentProvider's onCreate as a startup hook for logging; it serves no data, since every
 * data method returns null or 0. Each native library in IKLogConstants.sLibsName whose file exists
 * is loaded, and when that stream completes IKLog is configured with ApmLogListener and the Xlog
 * file size is capped.
 */
package com.cylatia.log

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import app.common.MetaDataUtils
import app.common.StoragePaths
import base.config.FeatureFlags
import com.quavatro.ingkee.logger.IKLog
import com.quavatro.ingkee.logger.config.IKLogConfig
import com.quavatro.ingkee.logger.config.IKLogConstants
import com.quavatro.ingkee.logger.utils.IKLogFileUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.tencent.mars.xlog.Xlog
import rx.Observable

class LogProvider : ContentProvider() {

    @SuppressLint("LogNotTimber")
    override fun onCreate(): Boolean {

        try {
            context?.applicationContext?.also {
                initNativeLibs(it)
            }
        }catch (e:java.lang.Exception){
            Log.e("LogProvider", "Failed to auto initialize InitProvider", e)
        }

        return false
    }

    private fun initNativeLibs(context: Context) {
        // Runs synchronously, as no scheduler is set. An error signalled by the stream goes to
        // DefaultSubscriber and ends it before doOnCompleted, so initLogOnLoad does not run.
        Observable.from(IKLogConstants.sLibsName)
            .filter {
                isSoLoaded(context, it)
            }.doOnNext(System::loadLibrary)
            .doOnCompleted {
                initLogOnLoad(context)
            }.subscribe(
                DefaultSubscriber("extra load error.")
            )

        // Runs after the stream and whether or not any library loaded.
        if (FeatureFlags.isEnabled()) {
            StoragePaths.createAllDirs()
        }

    }

    private fun initLogOnLoad(context: Context) {
        initIKLog(context)
    }

    private fun initIKLog(context: Context) {
        val config: IKLogConfig = IKLogConfig()
        val appName = MetaDataUtils.getAppMetaData("app_name_en", "")
        config.bizName = appName
        config.cachePath = "${context.filesDir.absolutePath}/recorder_log"
        config.logPath = StoragePaths.getRecorderLogDir()
        config.showLog = false
        config.namePreFix = appName
        // 70 * 1024 * 1024 is 73,400,320, computed as Int before widening.
        config.maxLogSize = (70 * 1024 * 1024).toLong()
        config.logLevel = 1
        IKLog.init(context, config, ApmLogListener())

        // 1024 * 1024 * 3f is the Float 3,145,728, truncated to a Long of 3 MiB.
        Xlog.setMaxFileSize((1024 * 1024 * 3f).toLong())

    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
       return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
       return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }


    companion object{
        /**
         * Checks only that the library file exists, not whether it is loaded; false makes
         * initNativeLibs skip that library.
         */
        private fun isSoLoaded(context: Context, libName: String): Boolean {
            val result = IKLogFileUtils.isSoFileExist(context, libName)
            return result
        }
    }

}
