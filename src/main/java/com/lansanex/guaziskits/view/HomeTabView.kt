/*
 * Vertical icon-over-label tab item set up from XML attributes. The init block reads icons, sizes,
 * colors and spacings from the styled attributes and shows the normal state. It also routes its
 * own clicks to whatever onClickLis holds, which HomeTabLayout sets to its selection handler.
 * setCheck switches label color, text size and icon between the normal and selected values stored
 * at init. setNormalIcon and setSelectedIcon only change what the next setCheck loads.
 */
package com.lansanex.guaziskits.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.DimenUtils
import app.databinding.ImageTextBinding
import app.exit.ImageLoader
import app.exit.setLayoutParams
import app.exit.setTextSizeDp
import com.lansanex.guaziskits.R

class HomeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: ImageTextBinding

    private var normalIconResId = 0
    private var selectedIconResId = 0

    private var normalTextSize = 0
    private var selectedTextSize = 0

    private var normalColorRes = 0
    private var selectedColorRes = 0
    private var onClickListener: ((HomeTabView) -> Unit)? = null

    /**
     * Public view of onClickListener; HomeTabLayout sets it when this view is added as its child
     * and clears it on removal.
     */
    var onClickLis: ((HomeTabView) -> Unit)?
        get() {
            return onClickListener
        }
        set(value) {
            onClickListener = value
        }

    /**
     * Reports the stored normal icon id, not whichever icon is currently shown.
     */
    val tabIconResId: Int
        get() = normalIconResId

    init {
        orientation = VERTICAL
        binding = ImageTextBinding.inflate(
            LayoutInflater.from(context), this
        )
        // 属性下标对应 R.styleable.HomeTabView
        val a = context.obtainStyledAttributes(attrs, R.styleable.HomeTabView)
        // Attributes are read by position; a missing text gives an empty label, and missing text
        // sizes default to 16.
        val tabText = a.getString(2)
        normalIconResId = a.getResourceId(0, 0)
        selectedIconResId = a.getResourceId(1, 0)
        // An iconSize of 0, the default, leaves the XML layout sizes and margins of icon and label
        // untouched.
        val iconSize = a.getInteger(9, 0)
        normalTextSize = a.getInteger(6, 16)
        selectedTextSize = a.getInteger(7, 16)
        normalColorRes = a.getResourceId(
            4, 2131099737,
        )
        selectedColorRes = a.getResourceId(
            5, 2131099895,
        )
        val iconTextSpace = a.getDimensionPixelSize(
            8, DimenUtils.dpToPx(6),
        )
        val labelTopSpace = a.getDimensionPixelSize(
            3, DimenUtils.dpToPx(3),
        )
        // Without a normal icon id the icon view is taken out of layout with GONE rather than left
        // empty.
        val tabIcon = normalIconResId != 0
        if (tabIcon) {
            ImageLoader.loadResource(binding.icon, normalIconResId)
        }
        binding.icon.visibility = if (tabIcon) View.VISIBLE else View.GONE
        if (iconSize > 0) {
            binding.icon.setLayoutParams(
                iconSize,
                iconSize,
                marginTop = iconTextSpace,
            )
            binding.keywordText.setLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginTop = labelTopSpace,
            )
        }
        binding.keywordText.text = tabText ?: ""
        binding.keywordText.setTextColor(ContextCompat.getColor(context, normalColorRes))
        binding.keywordText.setTextSizeDp(normalTextSize)
        a.recycle()
        // Clicks anywhere on the item, not just on the icon or label, reach dispatchClick.
        setOnClickListener(::dispatchClick)
    }

    private fun dispatchClick(view: View) {
        onClickListener?.invoke(this)
    }

    fun setCheck(isCheck: Boolean) {
        if (isCheck) {
            binding.keywordText.setTextColor(ContextCompat.getColor(context, selectedColorRes))
            binding.keywordText.setTextSizeDp(selectedTextSize)
            ImageLoader.loadResource(binding.icon, selectedIconResId)
        } else {
            binding.keywordText.setTextColor(ContextCompat.getColor(context, normalColorRes))
            binding.keywordText.setTextSizeDp(normalTextSize)
            ImageLoader.loadResource(binding.icon, normalIconResId)
        }
        // Also updates the View selected state, so selector drawables on this view follow the
        // check.
        isSelected = isCheck
    }

    fun setNormalIcon(resId: Int) {
        this.normalIconResId = resId
    }

    fun setSelectedIcon(resId: Int) {
        this.selectedIconResId = resId
    }

    /**
     * Changes only the displayed icon; the stored normal and selected ids stay, so the next
     * setCheck replaces it.
     */
    fun setTabIcon(resId: Int) {
        ImageLoader.loadResource(binding.icon, resId)
    }

    fun setTabText(tabText: String) {
        binding.keywordText.text = tabText
    }
}
