/*
 * Base dialog fragment in which subclasses supply a layout id and initView. onCreate picks the
 * bottom or center style from location. onCreateView applies the title and cancel rules, then
 * inflates the layout. onStart sets full width, wrap height, dim 0.2, bottom gravity and an
 * optional background before calling the subclass hook. setLocation only has an effect if it is
 * called before onCreate.
 */
package com.cylatia.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cylatia.base.R

abstract class BaseDialogFragment : DialogFragment() {

    // 点击 Dialog 外部区域时是否关闭 Dialog
    open fun isCanceledOnTouchOutside(): Boolean = true

    // 是否可以通过 back 和 outside 取消 Dialog
    open fun isDialogCancelable(): Boolean = true

    // 背景资源，-1 表示不设置
    open fun getBackgroundRes(): Int = -1

    abstract fun initView(view: View)
    abstract fun getLayoutId(): Int
    //commonly you add dialog tag here
    private val tag = "BaseDialogFragmentCage"

    /**
     * Caches getDialog(). It is cleared only when dismissDialog closes a dialog that is showing.
     */
    private var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.let {
            // If the dialog is not showing, nothing happens and the reference is kept.
            if (it.isShowing) {
                it.dismiss()
                dialog = null
            }
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // Every instance uses the same tag, so a FragmentManager lookup by tag cannot tell
        // instances apart.
        show(fragmentManager, tag)
    }

    private var dimAmount = 0.2f
    private var location = Location.BOTTOM

    enum class Location {
        TOP, CENTER, BOTTOM
    }

    fun setLocation(location: Location) {
        this.location = location
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Location is read once here. TOP and CENTER share one style.
        when (location) {
            Location.BOTTOM -> setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
            Location.CENTER, Location.TOP -> setStyle(STYLE_NO_TITLE, R.style.CenterDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog = getDialog()
        dialog?.let { dialog ->
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
            dialog.setCancelable(isDialogCancelable())
        }
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the cached dialog if it is still showing when the fragment is destroyed.
        dismissDialog()
    }

    override fun onStart() {
        super.onStart()
        // Fetches the dialog here if onCreateView did not cache one.
        if (dialog == null) {
            dialog = getDialog()
        }
        dialog?.window?.let { window ->
            val params: WindowManager.LayoutParams = window.attributes
            params.dimAmount = dimAmount
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // Gravity is BOTTOM for every location, including TOP and CENTER, unless
            // applyLayoutParams changes it.
            params.gravity = Gravity.BOTTOM

            // 设置背景资源
            if (getBackgroundRes() != -1) {
                window.setBackgroundDrawableResource(getBackgroundRes())
            }

            // 允许子类设置额外的布局参数
            applyLayoutParams(params)

            // Writing the attributes back applies the defaults and the subclass's edits together.
            window.attributes = params
        }
    }

    /**
     * Called after the defaults are set, so values a subclass writes here replace them.
     */
    open fun applyLayoutParams(params: WindowManager.LayoutParams) {
        // 默认实现不做任何事情，子类可以重写以自定义布局参数
    }
}
