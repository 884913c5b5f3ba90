/*
 * Debug configuration screen. It shows whether the host config is enabled and the custom IMEI,
 * OAID, AndroidId, debug flag and CC values read from AppConfig. Each edit or switch control is
 * bound through a debounced click listener. The restart button schedules relaunchApp, which starts
 * the launcher activity in a cleared task and then kills the current process.
 */
package com.lansanex.guaziskits

import android.content.Intent
import android.os.Bundle
import app.common.AppConfig
import com.cylatia.base.activity.BaseActivity
import com.quavatro.ingkee.base.utils.rx.RxExecutors
import com.lansanex.guaziskits.databinding.ActivityInfraBinding
import app.exit.clickWithDebounce as click
import java.util.concurrent.TimeUnit

/**
 * 配置参数
 */
class InfraActivity : BaseActivity<ActivityInfraBinding>(ActivityInfraBinding::inflate) {
    /**
     * Runs relaunchApp on the RxExecutors computation scheduler after delayMillis. The default of
     * 0 still schedules it rather than running it inline.
     */
    fun restartAppAfter(delayMillis: Int = 0) {
        val activity = this
        RxExecutors.Computation.delay({ relaunchApp(activity) }, delayMillis.toLong(), TimeUnit.MILLISECONDS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the view binding is unavailable, the screen stays empty and no listeners are
        // attached.
        val binding = binding ?: return
        // An enabled host config is labelled as the production environment ("正式环境"), otherwise as
        // the test environment ("测试环境").
        val env = if (AppConfig.isHostConfigEnabled()) "正式环境" else "测试环境"
        binding.envText.text = "当前环境：$env"

        binding.envSwitch.click { doActionD() }

        // 自定义IMEI
        binding.imeiText.text = AppConfig.getCustomImei()
        binding.imeiEdit.click { doActionE() }

        // 自定义OAID
        binding.oaidText.text = AppConfig.getCustomOaid()
        binding.oaidEdit.click { doActionF() }

        // 自定义AndroidId
        binding.androidIdText.text = AppConfig.getCustomAndroidId()
        binding.androidIdEdit.click { doActionC() }


        // The debug flag is shown as 1 or 0 depending on AppConfig.isCustomDebug().
        binding.debugText.text = if (AppConfig.isCustomDebug()) "is_debug -> 1" else "is_debug -> 0"
        binding.debugSwitch.click { doActionG() }
        binding.restartButton.click { restartAppAfter() }

        // 自定义投放
        binding.ccText.text = AppConfig.customCC
        binding.ccEdit.click { doActionB() }
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    private fun doActionC() {
    }

    private fun doActionB() {
    }

    private fun doActionD() {
    }

    private fun doActionE() {
    }

    private fun doActionG() {
    }

    private fun doActionF() {
    }

    companion object {
        /**
         * CLEAR_TOP together with CLEAR_TASK makes the launcher activity start in a fresh task
         * with the old activities removed.
         */
        private fun relaunchApp(activity: InfraActivity) {
            val intent = GuaziSkitsApplication.getApp().packageManager
                .getLaunchIntentForPackage(GuaziSkitsApplication.getApp().packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
            // The process is killed even when no launch intent was found. In that case the app
            // simply exits without restarting.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
