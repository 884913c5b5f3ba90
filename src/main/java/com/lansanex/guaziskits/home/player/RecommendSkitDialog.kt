/*
 * Shows a centered dialog whose middle image is the drawable passed in as imageRes, while imageOne
 * and imageThree report false and true to clickCallback and then close it. The constructor values
 * live only in this instance and are not saved for recreation, which is why onCreate closes a
 * restored copy. onStart sizes and places the window once the dialog exists.
 */
package com.lansanex.guaziskits.home.player

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.common.DimenUtils
import app.databinding.FourIconsBinding
import com.lansanex.guaziskits.R

class RecommendSkitDialog(
    mp4Url: String = "",
    imgUrl: String = "",
    private val imageRes: Int = R.drawable.ic_album_placeholder_3_4,
    private val clickCallback: (Boolean) -> Unit = {}
) : DialogFragment(2131558486) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system restores is made with the defaults above, without its image and
        // callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FourIconsBinding.inflate(inflater)
        // imageRes falls back to the placeholder drawable when the caller passes none.
        binding.imageTwo.setImageDrawable(ContextCompat.getDrawable(requireContext(), imageRes))

        binding.imageOne.setOnClickListener {
            clickCallback(false)
            dismiss()
        }

        binding.imageThree.setOnClickListener {
            clickCallback(true)
            dismiss()
        }
        return binding.root
    }

    // The window is reached here because the dialog is built and showing by onStart, so changes
    // made earlier could be overwritten.
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.let { window ->
            window.decorView.setPadding(DimenUtils.dp(55), 0, DimenUtils.dp(55), 0)

            // Width and height both fill the screen, so the 55 dp side padding on the decor view
            // is what keeps the content off the edges.
            val attributes = window.attributes.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // 弹窗背景资源
            window.setBackgroundDrawableResource(2131230845)
            window.setGravity(Gravity.CENTER)
            // Assigning the changed attributes back is what makes the window apply the new size.
            window.attributes = attributes
        }

        //点击空白处关闭弹窗
        dialog?.setCanceledOnTouchOutside(true)
    }

    private val views = mutableMapOf<Int, View?>()

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

}
