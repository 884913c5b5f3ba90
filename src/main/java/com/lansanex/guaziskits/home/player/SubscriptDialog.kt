/*
 * Shows the dialog_subscript layout unchanged as a centered, full-width dialog with 28dp side
 * insets. The image button reports true and the close icon reports false through clickCb, and then
 * the dialog is dismissed. An outside touch closes it without a callback.
 */
package com.lansanex.guaziskits.home.player

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.common.DimenUtils.dp2px
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.databinding.DialogSubscriptBinding

/**
 * clickCb is a constructor argument, so an instance that the system recreates gets the empty
 * default and any click does nothing beyond dismissing.
 */
class SubscriptDialog(private val clickCb: (Boolean) -> Unit = {}) : DialogFragment(R.layout.dialog_subscript) {

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val padding = dp2px(28)
            it.decorView.setPadding(padding, 0, padding, 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.setBackgroundDrawableResource(R.drawable.bg_rect_transparent_12)
            it.setGravity(Gravity.CENTER)
            // Assigning the attributes back makes the window apply the MATCH_PARENT width and
            // WRAP_CONTENT height.
            it.attributes = lp
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = DialogSubscriptBinding.inflate(inflater)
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
