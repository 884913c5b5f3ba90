package com.cylatia.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.cylatia.base.R
import com.gyf.immersionbar.ImmersionBar

/**
 * Fragment 基类
 *
 * 使用 ViewBinding 统一管理布局，子类通过构造参数传入 ViewBinding 的 inflate 方法
 *
 * 继承关系：[Fragment]
 *
 * @param VB ViewBinding 泛型
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    /** ViewBinding 实例 */
    @get:JvmName("binding")
    var binding: VB? = null
        private set


    fun getBinding(): VB? = binding

    val viewBinding: VB? get() = binding

    /** 获取背景颜色，默认使用 base_background */
    open fun getBackgroundColor(): Int = R.color.base_background

    /** 是否使用暗色状态栏字体 */
    open fun useDarkStatusBarFont(): Boolean = true

    /** 是否使用透明状态栏 */
    open fun isTransparentStatusBar(): Boolean = false

    /** 初始化View */
    abstract fun initView()

    /** 自定义状态栏设置 */
    open fun setupStatusBar(statusBar: ImmersionBar) {
        // 子类可以重写此方法进行自定义设置
    }

    /** 初始化沉浸式状态栏 */
    fun initImmersionBar() {
        // A failure only prints a stack trace. setupStatusBar runs after the defaults and before
        // init(), so overrides win.
        try {
            val statusBar = ImmersionBar.with(this)

            if (isTransparentStatusBar()) {
                statusBar.transparentStatusBar()
            } else {
                statusBar.statusBarColor(getBackgroundColor())
            }

            statusBar.statusBarDarkFont(useDarkStatusBarFont())

            setupStatusBar(statusBar)

            statusBar.init()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the root itself. The
        // container only supplies layout params.
        binding = bindingInflater(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // getBinding returns null outside the span from onCreateView to onDestroyView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Hidden or not-yet-added fragments leave the status bar as it is.
        if (!isHidden && isAdded && userVisibleHint) { // 确保 Fragment 完全加载且可见
            initImmersionBar() // 确保在 Fragment 恢复时仍能设置状态栏
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is already set here, so initView can use getBinding.
        initView()
    }
}
