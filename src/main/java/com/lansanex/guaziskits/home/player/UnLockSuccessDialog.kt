/*
 * Shows a full-height, centred dialog that states how many episode unlocks were granted, taken
 * from the "count" argument with a default of 1. The dialog closes on a debounced tap on the root
 * view, a debounced tap on the action text, or the release of the back key. Every close path goes
 * through dismissWithCallback, so the host's callback runs before the fragment is dismissed.
 */
package com.lansanex.guaziskits.home.player

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.cylatia.base.fragment.BaseDialogFragment
import com.lansanex.guaziskits.R

import app.exit.clickWithDebounce as setDebounceClick

class UnLockSuccessDialog: BaseDialogFragment() {
    private var rootView: View? = null
    private var titleView: TextView? = null
    private var actionView: TextView? = null

    /**
     * Starts at 1 and is replaced in onCreate by the "count" argument; a missing key also gives 1.
     */
    private var unlockCount = 1

    /**
     * Set by the host and invoked before dismissal on every close path.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun initView(v: View) {
        rootView = v.findViewById(R.id.root)
        titleView = v.findViewById(R.id.tv_title)
        // The count is written into the text once, so for count 3 the title reads "恭喜获得3集解锁机会";
        // later changes to unlockCount do not update the view.
        titleView?.text = "恭喜获得${unlockCount}集解锁机会"
        actionView = v.findViewById(R.id.tv_action)
        setListeners()
    }

    override fun applyLayoutParams(param: WindowManager.LayoutParams) {
        param.height = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_unlock_success
    }

    /**
     * Runs the callback first, then dismisses; dismissAllowingStateLoss lets the dismiss proceed
     * even after the host's state has been saved.
     */
    private fun dismissWithCallback() {
        dismissCallback?.invoke()
        dismissAllowingStateLoss()
    }

    private fun setListeners(){
        // If dialog is null at this point, no back-key handling is installed.
        dialog?.setOnKeyListener { _: DialogInterface?, kcode: Int, event: KeyEvent ->
            if (kcode == KeyEvent.KEYCODE_BACK) {
                // Only the release of a back press dismisses; repeats from a held key are
                // ignored.
                if (event.action == KeyEvent.ACTION_UP && event.repeatCount == 0) {
                    dismissWithCallback()
                    // Returns false, so the key event is not marked as consumed even though the
                    // dialog closes.
                    return@setOnKeyListener false
                }
            }
            false
        }
        // Because the root covers the full height, a tap anywhere on the dialog closes it, the
        // same as the action text.
        rootView?.setDebounceClick {
            dismissWithCallback()
        }
        actionView?.setDebounceClick {
            dismissWithCallback()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocation(BaseDialogFragment.Location.CENTER)
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments or a missing key leave the default of 1.
            unlockCount = it.getInt("count", 1)
        }
    }

}
