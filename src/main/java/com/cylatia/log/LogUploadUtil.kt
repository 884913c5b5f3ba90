/*
 * Collects log files from the given directories, zips them into one archive, asks a server for an
 * upload URL and uploads the archive while a dialog shows progress. startLogUpload sets a busy
 * flag, shows the dialog on the caller's thread and moves zipping to a background thread.
 * ZipCallback then drives the token request, the parsing of the URL response and the file upload
 * through Rx chains. The singleton's shared state (dialog, busy flag, callback, collected file
 * list, report fields) is touched from that worker and from Rx callbacks, while every dialog and
 * toast change is posted to the main looper. A finished upload copies the URL to the clipboard and
 * either hands it to the caller's callback or posts a text report to a chat webhook.
 */
package com.cylatia.log

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.toast.ToastUtils
import app.common.DialogUtils
import app.common.JsonUtils
import app.base.AppContextHolder
import app.lib.core.log.upload.cache.LogCacheManager
import app.lib.core.log.upload.util.FileUtil
import app.lib.core.log.upload.util.LogPathUtil
import app.lib.core.network.annotation.http.RequestConfig
import app.lib.core.network.http.HttpClient
import app.lib.core.network.http.ResultCallback
import app.lib.core.network.http.result.ActivityChoiceCommonBinding
import app.lib.core.network.http.result.HttpResult
import app.lib.core.network.upload.UploadInfo
import app.lib.core.network.upload.UploadListenerBase
import app.lib.core.network.upload.UploadManager
import com.wellara.core.network.IKNetworkManager
import com.wellara.core.network.model.BaseRequest
import com.wellara.core.network.model.BaseResponse
import com.cylatia.track.ProguardKeep
import com.quavatro.ingkee.log.upload.manager.IKLogUploadManager
import com.quavatro.ingkee.log.upload.manager.UploadUrlBuilder
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlParamEntity
import com.quavatro.ingkee.log.upload.model.UploadFileModel
import com.quavatro.ingkee.log.upload.model.UploadUrlEntity
import com.quavatro.ingkee.log.upload.model.UploadUrlFormEntity
import com.quavatro.ingkee.log.upload.model.UploadUrlHeaderEntity
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog
import com.quavatro.ingkee.logger.IKLog
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.ingkee.network.upload.param.ReqUploadParam
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.subscriptions.CompositeSubscription

object LogUploadUtil {
    private const val logTag = "LogUploader"
    /**
     * Code 0 has two meanings: handleResultCode shows the compression-failure toast for it, while
     * markUploadFinished and onUploadResult use it as the success code.
     */
    private const val zipFailCode = 0
    private const val uploadFailCode = 1

    /**
     * Created in startLogUpload and nulled by dismissDialog; every later access uses a safe call,
     * so updates that arrive after that are dropped.
     */
    private var dialog: IKLogUploadDialog? = null
    /**
     * One-shot: onUploadResult invokes it once and then clears it; while it is null the result
     * goes to the webhook report instead.
     */
    private var uploadCallback: IKLogUploadManager.UploadCallback? = null
    /**
     * Re-entry guard set only by startLogUpload; reset by clearState, handleResultCode and
     * onUploadResult. A direct startUpload call neither checks nor sets it.
     */
    private var uploading = false

    /**
     * Shared accumulator for the recursion in collectLogFiles; zipAndUpload clears it before each
     * top-level directory and copies its content out right after.
     */
    private val collectedFiles = ArrayList<File>()
    /**
     * All dialog, toast and state resets go through this handler, because the callers run on the
     * zip thread or on Rx callback threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the token-request subscription so clearState can cancel it; the per-file upload
     * subscriptions are not added here.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * These report fields are read only by reportToDingTalk, to build the message text and body.
     */
    private var uid: String = ""
    private var appVersion: String = ""
    private var osVersion: String = ""
    private var extraBody: Map<String, String> = LinkedHashMap()
    private var channelCode: String = ""

    /**
     * Must run on a thread that can create a dialog, since the dialog is built here before the
     * work moves to a background thread.
     */
    fun startLogUpload(
        context: Context,
        bizName: String,
        uid: String,
        logPaths: ArrayList<String>,
        cv: String,
        cc: String,
        devi: String,
        bodyMap: Map<String, String>
    ) {
        LogUploadUtil.uid = uid
        appVersion = cv
        channelCode = cc
        osVersion = devi
        extraBody = bodyMap
        // A second call while a run is active only shows a toast and leaves the running upload
        // alone.
        if (uploading) {
            ToastUtils.show("正在处理中，请不要重复点击")
            return
        }
        uploading = true
        dialog = IKLogUploadDialog(context).apply {
            setOnDismissListener { onDialogDismissed(it) }
        }
        dialog?.setMessage("准备中，不要离开哦～")
        DialogUtils.show(dialog)
        // Passes a null callback, so a run started here ends in the webhook report rather than a
        // caller callback.
        thread { startUpload(context, bizName, uid, logPaths, null) }
    }

    private fun onDialogDismissed(di: DialogInterface) {
    }

    /**
     * Cancels the pending token request, resets the guard and dismisses the dialog; zipAndUpload
     * posts it when there is nothing to upload.
     */
    fun clearState() {
        uploading = false
        subscriptions.clear()
        dismissDialog()
    }

    /**
     * Entry point usable without the dialog; the task name is bizName plus a millisecond
     * timestamp, e.g. "crash/123", and travels with the file metadata to the token request.
     */
    fun startUpload(
        context: Context,
        bizName: String,
        uid: String,
        logPaths: ArrayList<String>,
        logUploadCallback: IKLogUploadManager.UploadCallback?,
    ) {
        val logTaskName = "$bizName/${System.currentTimeMillis()}"
        uploadCallback = logUploadCallback
        // The application context is passed on, so the long-running chain keeps no reference to
        // the caller's context.
        zipAndUpload(context.applicationContext, logTaskName, uid, logPaths)
    }

    private fun zipAndUpload(context: Context, logTaskName: String, uid: String, filePathList: ArrayList<String>) {
        // With no paths, nothing is zipped or uploaded; the busy flag and the dialog are reset.
        if (filePathList.isEmpty()) {
            mainHandler.post { clearState() }
            return
        }
        LogCacheManager.getInstance().prepareUpload(uid)
        // One fixed archive path in the log directory is reused on each run; the FileOutputStream
        // in zipFiles truncates any earlier archive.
        val outputFile = File(LogPathUtil.getLogDir(context) + File.separator + "uploadTemp.zip")
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val fileList = ArrayList<File>()
        // Only existing directories are accepted; a path that names a plain file is skipped, and
        // files inside nested directories are collected recursively.
        for (filePath in filePathList) {
            val file = File(filePath)
            if (!file.exists() || !file.isDirectory) {
                continue
            }
            collectedFiles.clear()
            // collectLogFiles returns the shared collectedFiles list itself, so its content is
            // copied with addAll before the next iteration clears it.
            collectLogFiles(filePath)?.let { fileList.addAll(it) }
        }
        // Source deletion is off because callUploadLogFile, reached through ZipCallback.onSuccess,
        // still reads the archive afterwards.
        zipFiles(outputFile, fileList, false, ZipCallback(context, logTaskName, uid))
    }

    /**
     * Writes each file as one flat entry, then calls onSuccess synchronously on the same thread,
     * so the token request is set up before this method returns. An IOException calls onFailed and
     * skips the deletion step.
     */
    private fun zipFiles(zipFile: File, files: Iterable<File>, delSrc: Boolean, logCallback: IKLogUploadManager.ZipListener?) {
        var idx = 1
        try {
            val zos = ZipOutputStream(FileOutputStream(zipFile))
            for (file in files) {
                var path = file.absolutePath
                val lastSlash = path.lastIndexOf("/")
                // Prefix entries with a running index so equal file names from different folders don't clash
                if (lastSlash != -1) {
                    // Example: "/data/logs/a/app.log" as the first file becomes entry "1_app.log",
                    // and a second app.log from another folder becomes "2_app.log". A path with no
                    // slash keeps its full path and does not advance the counter.
                    path = "${idx++}_${path.substring(lastSlash + 1)}"
                }
                zos.putNextEntry(ZipEntry(path))
                val fis = FileInputStream(file)
                copyStream(fis, zos)
                fis.close()
                zos.closeEntry()
            }
            zos.finish()
            zos.close()
            // Called only after the stream is closed, so the archive on disk is complete when the
            // upload reads it.
            logCallback?.onSuccess(zipFile)
        } catch (e: IOException) {
            Log.e(logTag, "upload log zip failed")
            logCallback?.onFailed(e)
            e.printStackTrace()
            return
        }
        try {
            if (delSrc && !zipFile.delete()) {
                Log.w(logTag, "delete file failed, file = $zipFile")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies in 2048-byte chunks until read returns -1; both streams stay open for the caller to
     * close.
     */
    private fun copyStream(`is`: InputStream, os: OutputStream) {
        val bytes = ByteArray(2048)
        var read: Int
        while (`is`.read(bytes).also { read = it } != -1) {
            os.write(bytes, 0, read)
        }
    }

    /**
     * Runs on the zip thread; builds one file model with size, task and hashes, then chains the
     * token request, the response parsing and the upload start.
     */
    private fun callUploadLogFile(context: Context, task: String, file: File, uid: String) {
        IKLog.d(logTag, "uploadLog start")
        mainHandler.post { showUploading() }

        val reqModel = ReqUploadUrlModel()
        reqModel.uid = uid

        val uploadFile = UploadFileModel()
        uploadFile.filePath = file.absolutePath
        uploadFile.type = "log"
        uploadFile.length = file.length()
        uploadFile.task = task
        computeFileHashes(uploadFile, file)

        val entityList = ArrayList<UploadFileModel>()
        entityList.add(uploadFile)
        reqModel.entityList = entityList

        // buildUploadJson returns null only for an empty list, which cannot happen here because
        // one model was just added.
        val jsonArray = buildUploadJson(entityList)
        if (jsonArray != null) {
            // A refused or failed token request posts the upload failure code; so does a
            // response with an empty body.
            val subscription = requestUploadToken(context, jsonArray, null)
                .doOnNext { if (!hasResultEntity(it)) postResultCode(uploadFailCode) }
                .filter { hasResultEntity(it) }
                .map { parseUploadResult(it) }
                .doOnNext { if (!isResultValid(it)) postResultCode(uploadFailCode) }
                .filter { isResultValid(it) }
                .doOnNext { applyUploadUrls(reqModel, task, it) }
                .doOnError { postResultCode(uploadFailCode) }
                .subscribe(DefaultSubscriber("UploadBusinessModel uploadCDNTask()"))
            subscriptions.add(subscription)
        }
    }

    /**
     * Hashes the file once: the raw digest is stored as hex in realMd5 and as Base64 in base64,
     * and buildUploadJson sends the Base64 form under the "md5" key.
     */
    private fun computeFileHashes(uploadFile: UploadFileModel, file: File) {
        val binaryData = FileUtil.md5Digest(file)
        uploadFile.realMd5 = FileUtil.toHex(binaryData)
        uploadFile.base64 = Base64.encodeToString(binaryData, Base64.NO_WRAP)
    }

    /**
     * Returns null for an empty path or a missing or non-directory path; otherwise it appends
     * every regular file under it, depth first, to collectedFiles and returns that same list. The
     * recursive call's result is ignored because it fills the same list, and a null from listFiles
     * leaves the list unchanged.
     */
    private fun collectLogFiles(logPath: String?): ArrayList<File>? {
        if (TextUtils.isEmpty(logPath)) return null
        val logDir = File(logPath)
        if (!logDir.exists() || !logDir.isDirectory) return null
        logDir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                collectLogFiles(file.absolutePath)
            } else if (file.isFile) {
                collectedFiles.add(file)
            }
        }
        return collectedFiles
    }

    /**
     * Converts the JSON array back into typed entities so they become the resource field of
     * ReqUploadTokenParam; the request URL is set directly on the param, and ResultWrapper keeps
     * the raw response body as a string.
     */
    private fun requestUploadToken(
        context: Context,
        jsonArray: JSONArray,
        callback: ResultCallback<HttpResult<String>>?
    ): Observable<HttpResult<String>> {
        val entities = JsonUtils.fromJsonList(jsonArray.toString(), ReqUploadUrlParamEntity::class.java)
        val entityList = entities!!.toList()
        val reqParam = ReqUploadTokenParam(entityList).apply {
            requestUrl = "https://upload.logservice.example/api/upload/token"
        }
        return HttpClient.getInstace(context)
            .post(reqParam, ResultWrapper<String>(String::class.java), callback, 0.toByte())
    }

    /**
     * Serialises each model's type, length, Base64 hash and task; an entity whose put throws
     * JSONException is left out of the array instead of stopping the loop.
     */
    private fun buildUploadJson(entityList: List<UploadFileModel>?): JSONArray? {
        if (entityList == null || entityList.isEmpty()) {
            return null
        }
        val resultArray = JSONArray()
        for (entity in entityList) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("type", entity.type)
                jsonObject.put("length", entity.length)
                jsonObject.put("md5", entity.base64)
                jsonObject.put("task", entity.task)
                resultArray.put(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return resultArray
    }

    /**
     * Gate for the token chain: a null result or an empty body posts the upload failure code and
     * stops the chain.
     */
    private fun hasResultEntity(c1: HttpResult<String>?): Boolean {
        return c1 != null && !TextUtils.isEmpty(c1.resultEntity)
    }

    private fun parseUploadResult(c1: HttpResult<String>): UploadUrlResultEntity {
        return parseUploadUrlResponse(c1.resultEntity)
    }

    /**
     * A parsed result goes on only when isSuccess() holds and the response list exists; otherwise
     * the upload failure code is posted.
     */
    private fun isResultValid(result: UploadUrlResultEntity?): Boolean {
        return result != null && result.isSuccess() && result.response != null
    }

    /**
     * Pairs entities with response URLs by position, so the first entity gets the first URL. An
     * empty entity list or an empty response posts the upload failure code and starts no upload.
     * Each model's uploadState is reset to 0 before its upload starts.
     */
    private fun applyUploadUrls(reqModel: ReqUploadUrlModel, task: String, it: UploadUrlResultEntity) {
        val entityCount = reqModel.entityList.size
        if (entityCount <= 0 || it.response.size <= 0) {
            postResultCode(uploadFailCode)
            return
        }
        for (index in 0 until entityCount) {
            val model = reqModel.entityList[index]
            model.uploadUrlEntity = it.response[index]
            model.uploadState = 0
            uploadSingleFile(reqModel, task, model)
        }
    }

    private fun showUploading() {
        dialog?.setMessage("正在上传，请稍后...")
    }

    /**
     * Upload errors post the failure code and become a null item, so the subscriber never receives
     * onError. This subscription is not stored, so clearState does not cancel a running file
     * upload.
     */
    private fun uploadSingleFile(model: ReqUploadUrlModel, task: String, uploadFileModel: UploadFileModel) {
        uploadFileModel(uploadFileModel, UploadListener(model, task))
            .onErrorReturn { handleUploadError(it) }
            .subscribe(DefaultSubscriber("UploadBusinessModel handleGetUploadUrlResult()"))
    }

    /**
     * Copies the local file path into the URL entity, which uploadEntity uses to open the file.
     */
    private fun uploadFileModel(model: UploadFileModel, listener: UploadListenerBase): Observable<ActivityChoiceCommonBinding> {
        val entity = model.uploadUrlEntity
        entity.fileLocalPath = model.filePath
        return uploadEntity(entity, listener)
    }

    /**
     * Uses the server-given URL, method and headers; the headers are copied into a new
     * LinkedHashMap before being passed on.
     */
    private fun uploadEntity(entity: UploadUrlEntity, listener: UploadListenerBase): Observable<ActivityChoiceCommonBinding> {
        val param = ReqUploadParam(entity.url, File(entity.fileLocalPath)).apply {
            method = entity.method
            headers(LinkedHashMap(entity.headers.map))
        }
        return UploadManager.upload(listener, param)
    }

    /**
     * Posts the failure code and returns null as the replacement item; the throwable itself is not
     * logged.
     */
    private fun handleUploadError(e: Throwable?): ActivityChoiceCommonBinding? {
        postResultCode(uploadFailCode)
        return null
    }

    /**
     * Body of the token request; the RequestConfig annotation names the builder class and the URL
     * key that the HTTP client uses.
     */
    @RequestConfig(builder = UploadUrlBuilder::class, urlKey = "UPLOAD_TOKEN")
    data class ReqUploadTokenParam(
        var resource: List<ReqUploadUrlParamEntity>
    ) : ParamEntity(), ProguardKeep

    /**
     * Result holder that accepts any body: parseResult stores the raw string through an unchecked
     * cast and always reports success, leaving real parsing to parseUploadUrlResponse.
     */
    class ResultWrapper<T>(clazz: Class<T>) : HttpResult<T>(clazz) {
        private var resultValue: T? = null

        override fun parseResult(result: String, obj: JSONObject?): Boolean {
            resultValue = result as T
            return true
        }

        override fun getResultEntity(): T? {
            return resultValue
        }
    }

    /**
     * Matches upload events back to file models by comparing the event's URL with each model's
     * upload URL.
     */
    private class UploadListener(
        private val model: ReqUploadUrlModel,
        private val taskId: String,
    ) : UploadListenerBase() {
        /**
         * Posts the failure code first, which dismisses the dialog and shows a toast, then marks
         * each model with a matching URL as failed and posts onUploadResult for it.
         */
        override fun onError(info: UploadInfo?, message: String?, e: Exception?) {
            postResultCode(uploadFailCode)
            Observable.from(model.entityList)
                .filter { matchesFailedUpload(info, it) }
                .doOnNext { markUploadFailed(taskId, it) }
                .subscribe(DefaultSubscriber("uploadCDNTask onError"))
        }

        /**
         * Marks each model whose URL equals the finished request's URL; a null response or param
         * matches nothing, so no result is posted.
         */
        override fun onFinish(response: ActivityChoiceCommonBinding?) {
            Observable.from(model.entityList)
                .filter { matchesFinishedUpload(response, it) }
                .doOnNext { markUploadFinished(taskId, response, it) }
                .subscribe(DefaultSubscriber("uploadCDNTask onFinish"))
        }

        /**
         * Updates progress for the first model whose URL matches and then stops; an event with no
         * URL changes nothing.
         */
        override fun onProgress(uploadInfo: UploadInfo) {
            if (model.entityList == null || model.entityList.size <= 0) {
                return
            }
            for (index in 0 until model.entityList.size) {
                val model1 = model.entityList[index]
                if (model1.uploadUrlEntity != null &&
                    uploadInfo.url() != null &&
                    uploadInfo.url() == model1.uploadUrlEntity.url
                ) {
                    updateUploadProgress(model1.type, uploadInfo.progress())
                    break
                }
            }
        }

        private fun matchesFailedUpload(info: UploadInfo?, model: UploadFileModel): Boolean {
            return model.uploadUrlEntity != null && info != null && model.uploadUrlEntity.url == info.url()
        }

        private fun markUploadFailed(taskId: String, model: UploadFileModel) {
            // 3: upload failed
            model.uploadState = 3
            updateUploadProgress(model.type, 1.0f)
            // Posts the failure code with this model's URL, so onUploadResult still copies the URL
            // and runs the callback or the webhook report.
            postUploadResult(uploadFailCode, taskId, model.uploadUrlEntity.url)
        }

        private fun matchesFinishedUpload(response: ActivityChoiceCommonBinding?, model: UploadFileModel): Boolean {
            return model.uploadUrlEntity != null &&
                response != null &&
                response.reqUploadParam != null &&
                model.uploadUrlEntity.url == response.reqUploadParam.requestUrl
        }

        private fun markUploadFinished(taskId: String, response: ActivityChoiceCommonBinding?, model: UploadFileModel) {
            // 2: upload finished
            model.uploadState = 2
            updateUploadProgress(model.type, 1.0f)
            // The response is non-null here because matchesFinishedUpload required it. Code 0 with
            // the upload URL is what onUploadResult treats as success.
            postUploadResult(zipFailCode, taskId, response!!.reqUploadParam.requestUrl)
        }
    }

    /**
     * Turns a 0..1 fraction into a whole percent capped at 100: 0.987 gives 98, and 1.02 gives
     * 102, which is shown as 100.
     */
    private fun updateUploadProgress(type: String?, progress: Float) {
        val percent = (progress * 100).toInt()
        val finalPercent = if (percent > 100) 100 else percent
        mainHandler.post { updateProgressText(finalPercent) }
    }

    private fun updateProgressText(percent: Int) {
        dialog?.setStatus("$percent%")
    }

    private fun postUploadResult(resultCode: Int, taskId: String, requestUrl: String) {
        mainHandler.post { onUploadResult(requestUrl, resultCode) }
    }

    private fun postResultCode(code: Int) {
        mainHandler.post { handleResultCode(code) }
    }

    /**
     * Resets the guard and closes the dialog but keeps the dialog field set; code 0 shows the
     * compression-failure toast and code 1 the upload-failure toast.
     */
    private fun handleResultCode(code: Int) {
        uploading = false
        dialog?.let { DialogUtils.dismiss(it) }
        if (code == zipFailCode) {
            ToastUtils.show("压缩失败，请重试...")
        } else if (code == uploadFailCode) {
            ToastUtils.show("上传失败，请重试...")
        }
    }

    // A code of 0 means the upload succeeded
    private fun onUploadResult(url: String, code: Int) {
        // Copies the URL to the clipboard for every code, fills the dialog with the success text
        // and status for code 0 or a failure status otherwise, and closes the dialog five seconds
        // later.
        IKLog.d(logTag, "uploadLog start report, 下载地址===>$url")
        uploading = false
        val cm = AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", url))
        dialog?.let {
            if (code == zipFailCode) {
                it.showComplete()
                it.setMessage("上传成功，下载地址：\n$url")
                it.setStatus("已复制到剪切板")
            } else {
                it.setStatus("上传失败")
            }
            // The toast appears only if the dialog is no longer on screen, so the success is still
            // announced.
            if (code == zipFailCode && !it.isShowing) {
                ToastUtils.show("上传成功，记得及时反馈哦~")
            }
            scheduleDismiss()
        }
        // Read into a local first so the field can be cleared after the call. This also runs for
        // the failure code, so a callback or report receives the URL of a failed upload as well.
        val callback = uploadCallback
        if (callback != null) {
            callback.onResult(url)
            uploadCallback = null
        } else {
            reportToDingTalk(url)
        }
    }

    /**
     * Closes the dialog 5000 ms after the result is shown; the posted task is not tracked and
     * cannot be cancelled.
     */
    private fun scheduleDismiss() {
        mainHandler.postDelayed({ dismissDialog() }, 5000)
    }

    /**
     * Nulling the field turns later posted dialog updates into no-ops.
     */
    private fun dismissDialog() {
        dialog?.let { DialogUtils.dismiss(it) }
        dialog = null
    }

    /**
     * Posts a JSON text message with the report fields and the URL. extraBody entries are merged
     * last, so a key such as "msgtype" in it replaces the default.
     */
    private fun reportToDingTalk(url: String) {
        val headers = HashMap<String, String>().apply {
            put("Content-Type", "application/json")
        }
        val text = mapOf("content" to "日志上报，cv:$appVersion, cc:$channelCode, osversion:$osVersion, uid:$uid, url:$url")
        val body = hashMapOf<String, Any>(
            "msgtype" to "text",
            "text" to text
        ).apply { putAll(extraBody) }
        // needParse set to false and a null callback make this a fire-and-forget request.
        BaseRequest().apply {
            buildType = IKNetworkManager.BUILD_TYPE.JSON
            reqType = IKNetworkManager.REQ_TYPE.POST
            reqUrl = HttpClient.serverUrl("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN")
            this.headers = headers
            needParse = false
            reqBody = body
        }.also {
            IKNetworkManager.getInstance()
                .getAsyncHttp(it, BaseResponse(String::class.java), null)
        }
    }

    /**
     * Bridges zipFiles to the upload: success starts the token request on the zip thread with the
     * same task and uid, and failure posts code 0, the compression-failure toast.
     */
    private class ZipCallback(
        private val context: Context,
        private val task: String,
        private val uid: String
    ) : IKLogUploadManager.ZipListener {
        override fun onFailed(e: Exception?) {
            postResultCode(zipFailCode)
        }

        override fun onSuccess(file: File) {
            callUploadLogFile(context, task, file, uid)
        }
    }

    /**
     * Builds the result by hand from the raw body; a missing dm_error becomes 0 through optInt.
     * For headers and form, each key keeps only the first element of its array, e.g.
     * "headers":{"X-A":["v1","v2"]} yields X-A=v1, and keys whose value is not a non-empty array
     * are dropped. A JSONException stops parsing and returns whatever was filled so far.
     */
    private fun parseUploadUrlResponse(serverResponse: String): UploadUrlResultEntity {
        val resultEntity = UploadUrlResultEntity()
        try {
            val json = JSONObject(serverResponse)
            resultEntity.dm_error = json.optInt("dm_error")
            resultEntity.error_msg = json.optString("error_msg")
            val responseArray = json.optJSONArray("response")
            if (responseArray != null && responseArray.length() > 0) {
                val count = responseArray.length()
                for (index in 0 until count) {
                    val responseJson = responseArray.optJSONObject(index)
                    val urlEntity = UploadUrlEntity()
                    urlEntity.method = responseJson.optString("method")
                    urlEntity.url = responseJson.optString("url")
                    urlEntity.effect_url = responseJson.optString("effect_url")

                    val headerEntity = UploadUrlHeaderEntity()
                    // headers is set only when the response has a headers object; otherwise the
                    // URL entity keeps its own default, which uploadEntity then reads.
                    responseJson.optJSONObject("headers")?.let { headerJson ->
                        val keys = headerJson.keys()
                        while (keys.hasNext()) {
                            val key = keys.next().toString()
                            val valueArray = headerJson.optJSONArray(key)
                            if (valueArray != null && valueArray.length() > 0) {
                                headerEntity.map[key] = valueArray.optString(0)
                            }
                        }
                        urlEntity.headers = headerEntity
                    }

                    responseJson.optJSONObject("form")?.let { formJson ->
                        val formEntity = UploadUrlFormEntity()
                        val keys = formJson.keys()
                        while (keys.hasNext()) {
                            val key = keys.next().toString()
                            val valueArray = formJson.optJSONArray(key)
                            if (valueArray != null && valueArray.length() > 0) {
                                formEntity.map[key] = valueArray.optString(0)
                            }
                        }
                        urlEntity.formModel = formEntity
                    }
                    resultEntity.response.add(urlEntity)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return resultEntity
    }
}
