/*
 * Shows a non-cancelable dialog, set to the centre position, with cancel, pay and ad buttons, and
 * reports the pick to a listener as -1, 0 or 1 before dismissing. show() builds the dialog with
 * way and freeTimes arguments, which onCreate reads back into fields; initView then fills the
 * free-times text and hides the group when way is 1. A companion SoftReference stops a second
 * dialog from opening while the reference still holds one. onDestroy clears that reference, so the
 * next show() call can display a fresh dialog.
 */
package com.lansanex.guaziskits.home.player

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.exit.clickWithDebounce as singleClick
import com.cylatia.base.fragment.BaseDialogFragment
import com.lansanex.guaziskits.R
import java.lang.ref.SoftReference

class ChoosePayOrAdDialog : BaseDialogFragment() {

    companion object {
        fun show(activity: FragmentActivity, way: Int, freeTimes: Int, listener: ((Int) -> Unit)?) {
            // Returns early while a previous dialog is still referenced; a soft reference can be
            // cleared under memory pressure, which would let another dialog through.
            if (getInstanceRef()?.get() != null) {
                return
            }
            val dialog = ChoosePayOrAdDialog().apply {
                arguments = bundleOf("way" to way, "freeTimes" to freeTimes)
            }
            // The listener is kept only in this instance's field, while the arguments carry just
            // way and freeTimes.
            dialog.choiceListener = listener
            dialog.showDialog(activity.supportFragmentManager)
            setInstanceRef(SoftReference(dialog))
        }

        private var instance: SoftReference<ChoosePayOrAdDialog>? = null

        fun getInstanceRef(): SoftReference<ChoosePayOrAdDialog>? {
            return instance
        }

        fun setInstanceRef(reference: SoftReference<ChoosePayOrAdDialog>?) {
            instance = reference
        }
    }

    private var choiceListener: ((Int) -> Unit)? = null
    private var way = 0

    private var cancelButton: View? = null
    private var payButton: View? = null
    private var adButton: View? = null

    private var freeTimesText: TextView? = null
    private var group: Group? = null
    private val viewCache = mutableMapOf<Int, View>()

    private var freeTimes = 1

    override fun initView(v: View) {
        cancelButton = v.findViewById(R.id.cancel)
        payButton = v.findViewById(R.id.pay_item_cover)
        adButton = v.findViewById(R.id.account)

        freeTimesText = v.findViewById(R.id.title)
        group = v.findViewById(R.id.group)

        freeTimesText?.text = getString(R.string.tv_ad_can_un_lock_count,freeTimes)

        // Each button reports its code before dismissing; dismissAllowingStateLoss does not throw
        // if the host state was already saved.
        cancelButton?.singleClick {
            choiceListener?.invoke(-1)
            dismissAllowingStateLoss()
        }

        payButton?.singleClick {
            choiceListener?.invoke(0)
            dismissAllowingStateLoss()
        }

        adButton?.singleClick {
            choiceListener?.invoke(1)
            dismissAllowingStateLoss()
        }

        group?.visibility = if (way == 1) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ad_pay_choice
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocation(BaseDialogFragment.Location.CENTER)
        super.onCreate(savedInstanceState)
        arguments?.let {
            way = it.getInt("way")
            // freeTimes falls back to 1 when missing, and way falls back to 0, which keeps the
            // group visible.
            freeTimes = it.getInt("freeTimes",1)
        }
    }

    override fun onDestroy() {
        // Clearing the shared reference lets show() open a new dialog once this one is destroyed.
        instance = null
        super.onDestroy()
    }

    override fun applyLayoutParams(param: WindowManager.LayoutParams) {
        param.height = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
