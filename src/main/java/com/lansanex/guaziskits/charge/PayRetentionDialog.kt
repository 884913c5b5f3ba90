/*
 * Provides a centered, full-width dialog base whose content comes from the ViewBinding factory
 * each subclass passes in. The binding is inflated and set during construction, so subclasses can
 * use it in their own onCreate after calling super.
 */
package com.lansanex.guaziskits.charge

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.lansanex.guaziskits.R

abstract class PayRetentionDialog<VB : ViewBinding>(
    context: Context, mInflate: (LayoutInflater) -> VB,
) : Dialog(context, R.style.PayDialogStyle) {
    val binding: VB = mInflate(LayoutInflater.from(context))

    /**
     * Subclasses run this from their pay action; the close icon dismisses without calling it.
     */
    var closeCallback: (() -> Unit)? = null

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        window?.let {
            val lp = it.attributes
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackgroundDrawableResource(R.drawable.pay_dialog_bg)
            it.setGravity(Gravity.CENTER)
            it.setAttributes(lp)
        }
        // Each subclass layout must contain an ImageView with id close_image, because a null
        // lookup here throws.
        binding.root.findViewById<ImageView>(R.id.close_image)
            .setOnClickListener { this.dismiss() }
    }
}
