/*
 * Shows a bottom-anchored, full-width dialog with two text buttons: the first only dismisses it,
 * and the second runs the optional onConfirm callback and then dismisses it. Content is set from
 * the binding at construction, and onCreate then sizes the window and wires the clicks.
 */
package com.lansanex.guaziskits.home.keepdrama

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.databinding.TextPairBinding
import com.lansanex.guaziskits.R

class CancelSubscriptDialog(
    context: Context,
    private var onConfirm: (() -> Unit)?
): Dialog(context, R.style.BottomSheetDialogTheme) {
    private val binding: TextPairBinding = TextPairBinding.inflate(LayoutInflater.from(context))
    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog do nothing, so it closes only through the two texts or the back
        // key.
        setCanceledOnTouchOutside(false)

        window?.apply {
            val params = attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            setBackgroundDrawableResource(R.drawable.shape_top_11)
            setGravity(Gravity.BOTTOM)
            attributes = params
        }

        binding.firstText.setOnClickListener { onCancelClick(it) }
        binding.secondText.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // With a null onConfirm, this button only closes the dialog.
        onConfirm?.invoke()
        dismiss()
    }

}
