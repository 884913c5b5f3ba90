/*
 * Shows a centered dialog with a close button and a QR code image loaded from a URL. The companion
 * show stores the URL in the fragment arguments. onCreate reads it back into url, and initView
 * loads it into the image, so only dialogs created through show get a non-empty URL.
 */
package com.lansanex.guaziskits.home.mine.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.cylatia.base.fragment.BaseDialogFragment
import com.lansanex.guaziskits.R
import app.exit.clickWithDebounce as clickThrottled
import app.exit.loadUrl

class CustomerServiceQRCodeDialog : BaseDialogFragment() {

    private var url: String = ""

    override fun getLayoutId(): Int = R.layout.dialog_customer_server_qr_code

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocation(BaseDialogFragment.Location.CENTER)
        super.onCreate(savedInstanceState)
        // A missing argument leaves url as an empty string rather than null.
        url = arguments?.getString("url", "") ?: ""
    }

    /**
     * The window defaults are set first and applyLayoutParams runs after them, so a subclass
     * override can replace any of them. Writing the object back to the window applies the changes.
     */
    override fun onStart() {
        super.onStart()
        val l = dialog?.window?.attributes
        l?.apply {
            dimAmount = 0.4f
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            // -1 means no background resource is set
            if (getBackgroundRes() != -1) {
                dialog?.window?.setBackgroundDrawableResource(getBackgroundRes())
            }
            applyLayoutParams(this)
            dialog?.window?.attributes = this
        }
    }

    override fun initView(v: View) {
        v.findViewById<ImageView>(R.id.close).clickThrottled {
            // Allowing state loss avoids the exception a plain dismiss throws once the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
        v.findViewById<ImageView>(R.id.qr_code).loadUrl(url, width = 180)
    }

    companion object {
        fun show(manager: FragmentManager, url: String) {
            val dialog = CustomerServiceQRCodeDialog()
            dialog.arguments = bundleOf("url" to url)
            dialog.showDialog(manager)
        }
    }
}
