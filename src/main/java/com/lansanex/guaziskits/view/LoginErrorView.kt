/*
 * Fills an inflated layout with an error code and, when UserManager.getUserId() is above zero,
 * with that id as well. Taps anywhere on the root go to the caller's listener through
 * clickWithDebounce.
 */
package com.lansanex.guaziskits.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.LoginErrorViewBinding
import app.exit.clickWithDebounce as setClickListener
import com.lansanex.guaziskits.UserManager

class LoginErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val binding = LoginErrorViewBinding.inflate(LayoutInflater.from(context), this)

    fun setData(code: Int) {
        binding.tvErrorCode.text = context.getString(2131820772, code)

        // A zero or negative id hides the id line with GONE, so it takes no space. getUserId is
        // read again to build the text.
        if (UserManager.getUserId() > 0) {
            binding.tvUserId.text =
                context.getString(2131820774, UserManager.getUserId())
            binding.tvUserId.visibility = View.VISIBLE
        } else {
            binding.tvUserId.visibility = View.GONE
        }
    }

    fun setOnErrorViewClickListener(listener: (View) -> Unit) {
        binding.root.setClickListener {
            listener(it)
        }
    }
}
