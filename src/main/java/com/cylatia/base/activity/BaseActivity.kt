/*
 * Base activity that builds its layout from the ViewBinding inflater passed to the constructor and
 * styles the status bar through ImmersionBar using overridable hooks. It plays slide animations on
 * create and finish, and consumes the menu key. Back moves the task to the background when it can.
 * Any action modes still open at onPause are finished. The binding is set in onCreate and cleared
 * in onDestroy, so every accessor returns null outside that span.
 */
package com.cylatia.base.activity

import android.os.Bundle
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.cache.LogFormatter
import com.cylatia.base.R
import com.quavatro.ingkee.logger.IKLog
import com.gyf.immersionbar.ImmersionBar

/**
 * Activity 基类
 *
 * 使用 ViewBinding 统一管理布局，子类通过构造参数传入 ViewBinding 的 inflate 方法
 *
 * 继承关系：[AppCompatActivity]
 *
 *
 * @param VB ViewBinding 泛型
 */
abstract class BaseActivity<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : AppCompatActivity() {

    /** ViewBinding 实例 */
    @get:JvmName("binding")
    var binding: VB? = null
        /**
         * Only onCreate and onDestroy assign the binding; getBinding, viewBinding and bindingOf
         * all read the same field.
         */
        private set

    /** 获取 ViewBinding 实例 */
    fun getBinding(): VB? = binding

    val viewBinding: VB? get() = binding

    fun bindingOf(): VB? = binding

    /** 获取背景颜色资源 ID */
    open fun getBackgroundColor(): Int = R.color.base_background

    /** 是否使用暗色状态栏字体 */
    open fun useDarkStatusBarFont(): Boolean = true

    /** 是否使用透明状态栏 */
    open fun isTransparentStatusBar(): Boolean = false

    /** 应用入场动画 */
    open fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim)
    }

    /** 应用退场动画 */
    open fun applyExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit transition applies to this finish.
        applyExitAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Drops the fragment state saved under this key before super.onCreate, so the fragment
        // manager does not restore old fragments from the bundle.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
        val newBinding = bindingInflater(layoutInflater)
        setContentView(newBinding.root)
        // Assigned only after setContentView succeeds. If inflation throws, binding stays null.
        binding = newBinding
        // A status bar setup failure only prints a stack trace and the activity still opens.
        // initStatusBar runs after the defaults and before init(), so overrides win.
        try {
            val statusBar = ImmersionBar.with(this)
            if (isTransparentStatusBar()) {
                statusBar.transparentStatusBar()
            } else {
                statusBar.statusBarColor(getBackgroundColor())
            }
            statusBar.statusBarDarkFont(useDarkStatusBarFont())
            initStatusBar(statusBar)
            statusBar.init()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        applyEnterAnimation()
        IKLog.d(this.javaClass.simpleName + " create")
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    @CallSuper
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key, so it never reaches the default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 初始化状态栏，子类可以重写此方法进行自定义
     */
    open fun initStatusBar(statusBar: ImmersionBar) {

    }

    override fun onBackPressed() {
        // With false, moveTaskToBack only moves the task when this activity is its root. Otherwise
        // it returns false, and the normal back handling finishes the activity.
        if (!moveTaskToBack(false)) {
            super.onBackPressed()
        }
    }

    /**
     * Holds action modes between their started and finished callbacks so onPause can close any
     * left open.
     */
    private val actionModes = mutableListOf<ActionMode>()

    override fun onActionModeStarted(mode: ActionMode?) {
        IKLog.d(LogFormatter.format("onActionModeStarted:$mode"))
        super.onActionModeStarted(mode)
        mode?.let { actionModes.add(it) }
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        IKLog.d(LogFormatter.format("onActionModeFinished:$mode"))
        super.onActionModeFinished(mode)
        mode?.let {
            actionModes.remove(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // 结束仍未关闭的 ActionMode
        if (actionModes.isNotEmpty()) {
            IKLog.d(LogFormatter.format("cleanup:$actionModes"))
            // Iterates over a copy because finishing a mode calls onActionModeFinished, which
            // removes it from actionModes during the loop.
            actionModes.toList().forEach(ActionMode::finish)
            actionModes.clear()
        }
    }

    override fun onResume() {
        // Adds nothing beyond super.onResume.
        super.onResume()
    }
}
