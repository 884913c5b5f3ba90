/*
 * Shows a centered, full-width reminder dialog whose title, body text and image button come from
 * constructor arguments. Tapping the image button passes true to clickCb and the close icon passes
 * false, and then the dialog is dismissed. Closing it with an outside touch does not call clickCb.
 * onCreateView resizes the views of the shared dialog_subscript layout before it fills in the
 * texts.
 */
package com.lansanex.guaziskits.home.player

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.common.DimenUtils.dp2px
import app.exit.setLayoutParams
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.databinding.DialogSubscriptBinding
import app.exit.setTextSizeDp

/**
 * Constructor arguments are not saved with the fragment, which is why onCreate closes a restored
 * instance.
 */
class RemindSkitDialog(
    private val title: String = "",
    private val contentText: String = "",
    @DrawableRes private val iconResId: Int = R.mipmap.set_reminder_icon,
    private val clickCb: (Boolean) -> Unit = {}
) : DialogFragment(R.layout.dialog_subscript) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system restores is made with the defaults above, without its texts and
        // callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // A 28dp inset on each side keeps the MATCH_PARENT width away from the screen edges.
            val padding = dp2px(28)
            it.decorView.setPadding(padding, 0, padding, 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.setBackgroundDrawableResource(R.drawable.bg_rect_transparent_12)
            it.setGravity(Gravity.CENTER)
            // The changed attributes are assigned back so that the window applies the new width
            // and height.
            it.attributes = lp
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This override builds the view from the binding, so the layout id given to the
        // DialogFragment constructor is not used to inflate it.
        val viewBinding = DialogSubscriptBinding.inflate(inflater)
        // These sizes and margins are set in code, so they override the layout's own values for
        // the close icon, text and button.
        viewBinding.closeDialogIv.setLayoutParams(
            width = 24,
            height = 24,
            marginTop = 12,
            marginRight = 12
        )
        setTextSizeDp(viewBinding.dialogTitleTv, 20)
        viewBinding.dialogContentTv.setLayoutParams(
            width = ViewGroup.LayoutParams.WRAP_CONTENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            marginTop = 16
        )
        setTextSizeDp(viewBinding.dialogContentTv, 18)
        viewBinding.subscriptIv.setLayoutParams(
            width = 280,
            height = 48,
            marginTop = 32
        )
        viewBinding.dialogTitleTv.text = title
        viewBinding.dialogContentTv.text = contentText
        viewBinding.subscriptIv.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconResId))
        viewBinding.closeDialogIv.setOnClickListener {
            onCloseClick(it)
        }
        viewBinding.subscriptIv.setOnClickListener {
            onConfirmClick(it)
        }
        return viewBinding.root
    }

    private fun onCloseClick(view: View) {
        clickCb(false)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        clickCb(true)
        dismiss()
    }
}
