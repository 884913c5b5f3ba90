/*
 * Runs the account-deletion screen. A 30-second countdown and an agreement checkbox must both be
 * satisfied before the confirm button asks the view model to unregister. When the view model's
 * live data emits, a success dialog that cannot be dismissed appears, and local files are deleted
 * right away. Its right button relaunches the app's launch activity and kills the process, while
 * its left button runs pm clear on the package. Both paths first unregister push for the user id
 * read in onCreate, and tracking events are sent on each view and click.
 */
package com.lansanex.guaziskits.home.mine

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import androidx.activity.viewModels
import app.common.DialogUtils
import com.lansanex.guaziskits.databinding.ActivityUnRegisterBinding
import app.exit.clickWithDebounce as clickWithDelay
import account.data.PushFacade
import com.cylatia.base.activity.BaseActivity
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.GuaziSkitsApplication
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.mine.viewmodel.UnRegisterViewModel
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiMainPageShowTrack
import com.lansanex.guaziskits.view.dialog.InkeDialogTwoButton
import java.io.File

class UnRegisterActivity : BaseActivity<ActivityUnRegisterBinding>(ActivityUnRegisterBinding::inflate) {

    private val viewModel: UnRegisterViewModel by viewModels()
    /**
     * Kept so that onDestroy, or a second startCountdown, can cancel the running timer. It is set
     * back to null once the screen is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only by the timer's onFinish. It is one of the two conditions updateConfirmButton
     * requires.
     */
    private var countdownFinished = false
    /**
     * -1 means no id was read, and exitOrClearData then skips push unregistration.
     */
    private var userId=-1L


    override fun isTransparentStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startCountdown()
        initListeners()
        // Captured here, before any deletion runs, for exitOrClearData's push unregistration.
        userId=UserManager.getUserId()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Trackers.sendTrackData(GuaZiMainPageShowTrack(3, 352))
    }

    private fun initListeners() {
        binding?.run {
            // Confirm button
            confirmButton.clickWithDelay {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 3, click_pos = 3522))
                viewModel.unregister()
            }

            // Checkbox row
            agreementRow.clickWithDelay {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 3, click_pos = 3521))
                agreementCheck.toggle()
                updateConfirmButton()
            }
        }

        // Any emission counts as success, whatever its value. The dialog shows, and the package's
        // files are deleted before the user picks a button.
        viewModel.liveData.observe(this) {
            showConfirmDialog()
            clearAppData()
        }
    }

    private fun showConfirmDialog() {
        Trackers.sendTrackData(GuaZiMainPageShowTrack(3, 353))
        val dialog = InkeDialogTwoButton(this, R.layout.dialog_unregister_success)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setBackKeyBlocked(true)
        dialog.setOnBtnClickListener(object : InkeDialogTwoButton.OnButtonClickListener {
            override fun onRightClick(dialogView: InkeDialogTwoButton) {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 3, click_pos = 3531))
                exitOrClearData(true)
            }


            override fun onLeftClick(dialogView: InkeDialogTwoButton) {
                Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 3, click_pos = 3532))
                exitOrClearData(false)
            }
        })
        DialogUtils.show(dialog)

    }
    /**
     * With goHome true, the app restarts through the launch intent and then kills this process.
     * With false, package data is wiped through pm clear. Push unregistration runs first in both
     * cases, with the Long id narrowed to Int.
     */
    private fun exitOrClearData(goHome:Boolean){
        if (userId != -1L) {
            PushFacade.getInstance().unregisterOnLogout(userId.toInt())
        }
        if (!goHome){
            // "pm clear" removes all of this package's data and stops its process.
            // Off a device (no pm) the command cannot start; the app carries on.
            runCatching {
                Runtime.getRuntime()
                    .exec("pm clear " + GuaziSkitsApplication.getApp().getPackageName())
            }
        }else{
            val app = GuaziSkitsApplication.getApp()
            val jumpIntent = app.packageManager.
            getLaunchIntentForPackage(app.packageName)
            if (jumpIntent != null) {
                // These flags drop the existing activity stack, so the relaunch does not return to
                // this screen.
                jumpIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                startActivity(jumpIntent)
            }
            // Runs whether or not a launch intent was found.
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Deletes the contents of a folder named after the package under the external files directory.
     * It then deletes every entry in the internal data directory (the parent of filesDir) whose
     * name does not contain lib.
     */
    private fun clearAppData() {
        // 删除外部文件目录下以包名命名的目录中的内容
        val sdcardDir = getExternalFilesDir(null)?.path + "/" + getPackageInfo()?.packageName
        File(sdcardDir).listFiles()?.forEach {
            deletePath(it.absolutePath)
        }

        // 删除data/data/packagename下名称不含lib的文件和文件夹
        val filesDir = GuaziSkitsApplication.getApp().filesDir
        filesDir?.parent?.let { parent ->
            val parentDirs = File(parent).listFiles()

            parentDirs?.filter {
                // This is a substring match, so both lib and mylibs are kept.
                !it.name.contains("lib")
            }?.forEach {
                deletePath(it.absolutePath)
            }
        }
    }

    /**
     * Returns false for a missing path; otherwise it returns the result of the file or directory
     * delete.
     */
    private fun deletePath(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return false
        }

        return if (file.isFile) {
            deleteSingleFile(path)
        } else {
            deleteDirectory(path)
        }
    }

    /**
     * Deletes depth-first. The first child that fails to delete stops the loop, leaves this
     * directory in place, and makes the method return false. Example: for a/b.txt and a/c/, b.txt
     * is deleted, then c recursively, then a.
     */
    private fun deleteDirectory(filePath: String): Boolean {
        var filePath = filePath
        var isDeleted = true
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator
        }
        val dirFile = File(filePath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        //删除文件夹中的所有文件
        val files = dirFile.listFiles() ?: emptyArray()
        for (file in files) {
            if (file.isFile) {
                isDeleted = deleteSingleFile(file.absolutePath)
                if (!isDeleted) {
                    break
                }
            } else {
                isDeleted = deleteDirectory(file.absolutePath)
                if (!isDeleted) {
                    break
                }
            }
        }
        if (!isDeleted) {
            return false
        }
        //删除当前目录
        return dirFile.delete()
    }

    private fun deleteSingleFile(path: String): Boolean {
        val file = File(path)
        return if (file.isFile && file.exists()) {
            file.delete()
        } else false
    }

    /**
     * Returns null if the lookup throws, after printing the stack trace.
     */
    private fun getPackageInfo(): PackageInfo? {
        val context = GuaziSkitsApplication.getApp()
        val pm = context.packageManager
        var pi: PackageInfo? = null

        try {
            pi = pm.getPackageInfo(context.packageName, 0)
            return pi
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return pi
    }

    /**
     * Cancels any earlier timer so that only one timer updates the label. It runs for 30 s in 1 s
     * ticks.
     */
    private fun startCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(30_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Adds 1 so the label never shows 0s while ticking. For example, with 29,400 ms
                // left, 29 + 1 gives (30s).
                binding?.countdownText?.text = "(${millisUntilFinished / 1000 + 1}s)"
            }

            override fun onFinish() {
                countdownFinished = true
                binding?.countdownText?.text = ""
                updateConfirmButton()
            }
        }.start()
    }


    /**
     * Enabled only when the countdown has finished and the box is checked. It is called from both
     * places, so either order of events works.
     */
    private fun updateConfirmButton() {
        binding?.confirmButton?.isEnabled = countdownFinished && binding?.agreementCheck?.isChecked == true
    }
}
