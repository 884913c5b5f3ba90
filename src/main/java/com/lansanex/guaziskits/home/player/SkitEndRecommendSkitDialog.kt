/*
 * Shows a full-height, centered dialog that recommends a skit by title and cover, both read from
 * its arguments in onCreate, and reports the user's choice through resultCallback. Tapping the
 * cover or letting a four-second countdown finish reports true, while the close button or the back
 * key reports false, and each of these also closes the dialog. Callers set resultCallback and the
 * TITLE_KEY and COVER_KEY arguments before showing it. The countdown is started by initView and
 * cancelled in onDestroy.
 */
package com.lansanex.guaziskits.home.player

import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import app.exit.ImageLoader
import app.exit.clickWithDebounce
import com.cylatia.base.fragment.BaseDialogFragment
import com.lansanex.guaziskits.R

class SkitEndRecommendSkitDialog : BaseDialogFragment() {
    private val views = mutableMapOf<Int, View?>()
    private var title: String = ""
    private var coverUrl: String = ""

    /**
     * When this is null, each choice only closes the dialog.
     */
    var resultCallback: ((Boolean) -> Unit)? = null
    private var countDownTimer: CountDownTimer? = null

    // 视图引用
    private var closeView: ImageView? = null
    private var countdownText: TextView? = null
    private var titleText: TextView? = null
    private var coverView: ImageView? = null

    companion object {
        /**
         * Missing arguments leave title and coverUrl as empty strings.
         */
        const val TITLE_KEY = "title"

        const val COVER_KEY = "coverUrl"
    }

    override fun getLayoutId(): Int {
        return 2131558487
    }

    public override fun initView(v: View) {

        val space = v.findViewById<Space>(R.id.space)

        // 获取视图控件
        closeView = v.findViewById(R.id.close_view)
        countdownText = v.findViewById(R.id.countdown_text)
        titleText = v.findViewById(R.id.title_text)
        coverView = v.findViewById(R.id.cover_view)

        // 设置关闭按钮点击事件
        closeView?.clickWithDebounce {
            resultCallback?.invoke(false)
            // Closing with state loss allowed avoids an exception when the dialog closes after its
            // state was saved, for example when the countdown ends in the background.
            dismissAllowingStateLoss()
        }


        // 加载封面图片
        coverView?.let {
            ImageLoader.loadUrlWithTransform(it, coverUrl, 3, 150)
        }

        // 设置封面点击事件
        coverView?.clickWithDebounce {
            resultCallback?.invoke(true)
            dismissAllowingStateLoss()
        }

        // 设置标题
        titleText?.text = "播放《$title》"

        // 启动倒计时
        startCountdown()
    }


    // 弹窗高度铺满
    override fun applyLayoutParams(param: WindowManager.LayoutParams) {
        param.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /** 启动4秒倒计时 */
    private fun startCountdown() {
        // Cancelling any earlier timer keeps a repeated initView from running two countdowns that
        // would both report a result.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 2500 ms remaining is shown as 2.
                countdownText?.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                // Running out the countdown counts as accepting the recommendation, the same as
                // tapping the cover.
                resultCallback?.invoke(true)
                dismissAllowingStateLoss()
            }
        }.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置对话框位置为居中
        setLocation(BaseDialogFragment.Location.CENTER)
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            title = args.getString(TITLE_KEY, "")
            coverUrl = args.getString(COVER_KEY, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 防止点击窗口外部关闭对话框
        dialog?.let { dialogInstance ->
            dialogInstance.setCanceledOnTouchOutside(false)

            // 处理返回键事件
            dialogInstance.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back reports false, like the close button, once, when the key is released.
                    // Both events are consumed so the default cancel does not also run.
                    if (event.action == KeyEvent.ACTION_UP) {
                        resultCallback?.invoke(false)
                        dismissAllowingStateLoss()
                    }
                    return@setOnKeyListener true
                }
                // Every other key goes on to the dialog's default handling.
                false
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // 清理倒计时
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

}
