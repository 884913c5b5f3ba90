/*
 * Centered dialog that tells the user how many episodes were unlocked and offers to unlock more.
 * The show helper passes the two counts through the arguments and the two callbacks directly as
 * fields. onCreate reads the counts, and initView fills the texts and wires the listeners.
 * Continue runs only continueBlock; back, the close button and the root view run closeBlock. Every
 * path then dismisses.
 */
package com.lansanex.guaziskits.home.player

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.cylatia.base.fragment.BaseDialogFragment
import com.lansanex.guaziskits.R
import app.exit.clickWithDebounce as clickThrottled

class AdSeeAgainDialog : BaseDialogFragment() {

    private var count : Int = 1
    private var continueCount : Int = 1

    private var continueBlock : (() -> Unit)? = null
    private var closeBlock : (() -> Unit)? = null

    private var rootView : View? = null
    private var countText : TextView? = null
    private var closeButton : ImageView? = null
    private var continueText : TextView? = null

    override fun getLayoutId(): Int = R.layout.dialog_adseeagain

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocation(BaseDialogFragment.Location.CENTER)
        super.onCreate(savedInstanceState)
        arguments?.let {
            count = it.getInt("count",1)
            continueCount = it.getInt("continueCount", 1)
        }
    }


    /**
     * Only the height is changed here, so the dialog window spans the full screen height.
     */
    override fun applyLayoutParams(param: WindowManager.LayoutParams) {
        param.height = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun initView(v: View) {
        rootView = v.findViewById(R.id.root)
        countText = v.findViewById(R.id.countText)
        closeButton = v.findViewById(R.id.close)
        v.findViewById<View>(R.id.giftIcon)
        continueText = v.findViewById(R.id.continueText)
        // Both counts fall back to 1 when missing. For example, show(activity, 2, 3, ...) puts 2
        // in the first text and 3 in the second.
        countText?.text = "恭喜获得${count}集解锁机会"
        continueText?.text = "继续解锁${continueCount}集"
        setListeners()
    }


    private fun setListeners() {
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && event.repeatCount == 0){
                dismissWithCloseBlock()
            }
            false
        }
        rootView?.clickThrottled {
            dismissWithCloseBlock()
        }
        closeButton?.clickThrottled {
            dismissWithCloseBlock()
        }
        // This path skips closeBlock, so continuing is never also reported as closing.
        continueText?.clickThrottled {
            continueBlock?.let {
                it()
            }
            dismissAllowingStateLoss()
        }
    }

    private fun dismissWithCloseBlock() {
        closeBlock?.let { it() }
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(activity: FragmentActivity, count: Int, continueCount: Int, continueBlock: () -> Unit, closeBlock: () -> Unit) {
            val dialog = AdSeeAgainDialog()
            dialog.arguments = bundleOf("count" to count, "continueCount" to continueCount)
            dialog.continueBlock = continueBlock
            dialog.closeBlock = closeBlock
            dialog.showDialog(activity.supportFragmentManager)
        }
    }
}
