/*
 * Draws a title bar with a status-bar spacer, a back icon and a title, set from XML attributes or
 * from the setters. A back tap first runs the optional listener, then finishes the Activity found
 * by unwrapping the context, so the listener cannot stop the finish.
 */
package com.lansanex.guaziskits.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.DimensionUtils
import app.databinding.SimpleTitleBarViewBinding
import app.exit.clickWithDebounce as setClickListener
import com.lansanex.guaziskits.R

class SimpleTitleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    private val binding = SimpleTitleBarViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The spacer takes the status bar height, which pushes the back icon and title below the
        // status bar.
        binding.statusBarSpace.layoutParams.height = DimensionUtils.getStatusBarHeight(context)
        binding.ivBack.setClickListener {
            backClickListener?.invoke()
            findActivity(context)?.finish()
        }
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.SimpleTitleBarView
            )
            // A missing title attribute becomes an empty string, so setTitle gets non-null text
            // here.
            val title = array.getString(1) ?: ""
            setTitle(title)

            val style = array.getString(0)
            // Only the exact string "1" selects LIGHT; a missing value or any other value gives
            // DARK.
            setStyle(if (style == "1") BarStyle.LIGHT else BarStyle.DARK)
        }
    }

    /**
     * Follows baseContext through nested ContextWrappers until an Activity appears. It returns
     * null if there is none, and the back tap then only runs the listener.
     */
    private fun findActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    private var backClickListener: (() -> Unit)? = null

    fun setBackClickListener(block: () -> Unit) {
        backClickListener = block
    }

    fun setStyle(barStyle: BarStyle) {
        when (barStyle) {
            BarStyle.LIGHT -> {
                binding.ivBack.setColorFilter(Color.WHITE)
                binding.tvTitle.setTextColor(Color.WHITE)
            }

            BarStyle.DARK -> {
                binding.ivBack.setColorFilter(context.getColor(2131099712))
                binding.tvTitle.setTextColor(context.getColor(2131099712))
            }

            else -> {}
        }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }
}
