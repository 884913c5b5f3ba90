/*
 * A bottom bar for the player controller that shows the current part's name and forwards taps on
 * the choose-part button to a listener. The controller reports show and hide through
 * onVisibilityChanged, which the bar follows unless setKeepVisible(true) was called; all other
 * controller callbacks are ignored.
 */
package com.lansanex.guaziskits.home.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.cylatia.video.controller.ControlWrapper
import com.cylatia.video.controller.IControlComponent
import com.lansanex.guaziskits.R

/**
 * The older player's bottom bar, a part of CustomPlayerController: the part playing and 选集.
 * Kept visible, it stays when the controller hides.
 */
class CustomerPlayerBottomView(context: Context) : FrameLayout(context), IControlComponent {

    interface CustomerListener {
        fun onChoosePartClick()
    }

    private val partNameText: TextView
    private var keepVisible = false
    private var customerListener: CustomerListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.customer_player_bottom_view, this, true)
        partNameText = findViewById(R.id.bottom_part_name)
        // With no listener set, a tap does nothing.
        findViewById<View>(R.id.bottom_choose_part).setOnClickListener { customerListener?.onChoosePartClick() }
    }

    /**
     * Only changes how later visibility callbacks are handled; the current visibility is left as
     * it is, so a bar already GONE stays GONE until keep is false again and the controller shows
     * it.
     */
    fun setKeepVisible(keep: Boolean) {
        keepVisible = keep
    }

    fun setCustomerListener(listener: CustomerListener?) {
        customerListener = listener
    }

    fun setPartName(name: String) {
        partNameText.text = name
    }

    override fun attach(controlWrapper: ControlWrapper) = Unit

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        if (!keepVisible) {
            visibility = if (isVisible) VISIBLE else GONE
        }
    }

    override fun onPlayStateChanged(playState: Int) = Unit

    override fun onPlayerStateChanged(playerState: Int) = Unit

    override fun setProgress(duration: Int, position: Int) = Unit
}
