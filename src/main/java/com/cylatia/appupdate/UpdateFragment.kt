/*
 * Arguments travel in the fragment's Bundle, built by show. The listener is a plain field, so a
 * fragment the system recreates has none. onCreateDialog builds the buttons, and onStart attaches
 * the positive click. startUpdate disables that button, checks or downloads the file on the IO
 * pool, then posts the result back through mainHandler to install, notify and reset the button.
 */
package com.cylatia.appupdate

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.toast.ToastUtils
import app.update.UpdateFileUtils
import app.update.UpdateListener
import com.infra.core.base.app.thread.ThreadPools
import com.lansanex.guaziskits.OkHttpUtil
import com.lansanex.guaziskits.R
import okhttp3.Request
import java.io.File

/**
 * The update prompt: shows the new version's text; "立即更新" downloads the APK (kept under the
 * save name, reused when already there), checks its MD5 and hands it to the system installer.
 * A forced update cannot be put off or dismissed. The listener hears onSuccess once the checked
 * APK goes to the installer and onFailure when the download or the check fails.
 */
class UpdateFragment : DialogFragment() {

    private var listener: UpdateListener? = null
    /**
     * Brings results from the IO pool back to the main thread, where the views, the listener and
     * the installer are used.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val force = args.getBoolean(KEY_FORCE)
        // When false, both the back key and outside touches leave a forced prompt open.
        isCancelable = !force
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.update_title_info)
            .setMessage(getString(R.string.update_content_info) + "\n" + args.getString(KEY_DESCRIPTION).orEmpty())
            .setPositiveButton(R.string.update_info, null)
        if (!force) {
            // A negative button with a null listener only closes the dialog.
            builder.setNegativeButton(R.string.update_next, null)
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // Set here so the dialog stays open while the APK downloads.
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { startUpdate() }
    }

    private fun startUpdate() {
        val args = requireArguments()
        val context = requireContext().applicationContext
        val file = UpdateFileUtils.getDownloadFile(context, args.getString(KEY_SAVE_NAME))
        val md5 = args.getString(KEY_MD5).orEmpty()
        // Captured before the background work starts, so the posted block resets this same button.
        val button = (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
        button?.isEnabled = false
        button?.text = "下载中…"
        ThreadPools.IO_THREAD_POOL.get().execute {
            // First reuses an existing file whose MD5 matches. If the file is missing or wrong, it
            // downloads over it and checks again. The comparison ignores case, so an uppercase
            // digest still matches.
            val ok = (UpdateFileUtils.isDownloaded(context, file.name) && md5.equals(UpdateFileUtils.fileMd5(file), true)) ||
                (download(args.getString(KEY_URL), file) && md5.equals(UpdateFileUtils.fileMd5(file), true))
            // A failed check deletes the file, so the next try downloads it fresh and does not
            // reuse a bad copy.
            if (!ok) file.delete()
            mainHandler.post {
                if (ok) {
                    UpdateFileUtils.installApk(context, file.absolutePath, args.getString(KEY_APK_ID))
                    listener?.onSuccess()
                } else {
                    ToastUtils.show("安装包下载失败，请重试")
                    listener?.onFailure()
                }
                // Only a successful update that is not forced closes the prompt. A forced update
                // and every failure re-enable the button for another try. dismissAllowingStateLoss
                // does not throw if the state was saved during the download.
                if (ok && !args.getBoolean(KEY_FORCE)) {
                    dismissAllowingStateLoss()
                } else {
                    button?.isEnabled = true
                    button?.setText(R.string.update_info)
                }
            }
        }
    }

    /**
     * Runs on the IO thread and writes the whole body over the file. Any exception, including the
     * one a missing URL raises at !!, gives false.
     */
    private fun download(url: String?, file: File): Boolean = try {
        OkHttpUtil.getDefaultClient().newCall(Request.Builder().url(url!!).build()).execute().use { response ->
            val body = response.body
            if (response.isSuccessful && body != null) {
                file.outputStream().use { body.byteStream().copyTo(it) }
                true
            } else {
                false
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    companion object {
        /**
         * Also used as the fragment tag that show checks to avoid a second prompt.
         */
        private const val TAG = "UpdateFragment"
        private const val KEY_FORCE = "force"
        private const val KEY_URL = "remote_url"
        private const val KEY_SAVE_NAME = "apk_save_name"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_APK_ID = "apk_id"
        private const val KEY_MD5 = "md5"

        /**
         * Shows the prompt unless one is already showing. [apkId] is the package whose
         * "<apkId>.VersionFileProvider" shares the APK with the installer.
         */
        @JvmStatic
        fun show(
            context: FragmentActivity, force: Boolean, remoteUrl: String?, apkSaveName: String,
            description: String?, apkId: String, md5: String, listener: UpdateListener?
        ) {
            val manager = context.supportFragmentManager
            // Skips when the activity is finishing, when state is saved and a commit would throw,
            // or when a prompt with this tag already exists.
            if (context.isFinishing || manager.isStateSaved || manager.findFragmentByTag(TAG) != null) return
            UpdateFragment().apply {
                arguments = bundleOf(
                    KEY_FORCE to force, KEY_URL to remoteUrl, KEY_SAVE_NAME to apkSaveName,
                    KEY_DESCRIPTION to description, KEY_APK_ID to apkId, KEY_MD5 to md5
                )
                this.listener = listener
            }.show(manager, TAG)
        }

        /**
         * Same as show, under a second name.
         */
        @JvmStatic
        fun update(
            context: FragmentActivity, force: Boolean, remoteUrl: String?, apkSaveName: String,
            description: String?, apkId: String, md5: String, listener: UpdateListener?
        ) = show(context, force, remoteUrl, apkSaveName, description, apkId, md5, listener)
    }
}
