/*
 * A LoadMoreView that is itself a LinearLayout, inflates LoadMoreBinding into itself, and shows
 * one of four states through its text and progress views. setLoadMoreStatus stores an int status
 * (0 default, 1 loading, 2 network error, 3 all loaded) and redraws through updateStatusView.
 */
package com.cylatia.base.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.loading.LoadMoreBinding
import app.ui.recycler.LoadMoreView

class DefaultLoadMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoadMoreView {

    /**
     * When non-empty, these replace the built-in loading and all-loaded messages from the next
     * status change on.
     */
    var loadingText: String? = null
    var noMoreText: String? = null
    private var loadMoreStatus = 0
    var mBinding: LoadMoreBinding? = null
    var mRoot: View? = null

    init {
        // Inflated with attach set to true, so the layout's views become children of this view.
        mBinding = LoadMoreBinding.inflate(LayoutInflater.from(context), this, true)
        mRoot = mBinding?.root
    }

    override fun getView(): View = this

    override fun getLoadMoreStatus(): Int = loadMoreStatus

    override fun setLoadMoreStatus(status: Int) {
        this.loadMoreStatus = status
        updateStatusView()
    }

    fun updateStatusView() {
        val binding = mBinding ?: return
        // A status outside 0..3 matches no branch and leaves the previous display unchanged.
        when (loadMoreStatus) {
            // default
            0 -> {
                binding.text.text = ""
                binding.progress.visibility = View.GONE
            }
            // loading
            1 -> {
                binding.text.text = if (loadingText.isNullOrEmpty()) "加载中，请稍后..." else loadingText
                binding.progress.visibility = View.VISIBLE
            }
            // network error
            2 -> {
                binding.text.text = "网络异常，请稍后再试..."
                binding.progress.visibility = View.GONE
            }
            // all loaded
            3 -> {
                binding.text.text = if (noMoreText.isNullOrEmpty()) "没有更多数据了哦" else noMoreText
                binding.progress.visibility = View.GONE
            }
        }
    }
}
