/*
 * Pages a RecyclerView one item at a time by attaching a PagerSnapHelper, and reports page events
 * to a PlayerCallback. When scrolling stops, onPartSelected receives the snapped position and
 * whether it is the last item. When a child attaches while it is the only child, onRetry is
 * called. When a child detaches, onPartStateChanged is called, with the direction taken from
 * scrollDelta, which the scroll overrides write and the detach listener reads.
 */
package com.lansanex.guaziskits.home.player

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import e.w.a.s.player.PlayerCallback

class ViewPagerLayoutManager(context: Context?) : LinearLayoutManager(context) {
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in init, so it is ready before onAttachedToWindow or onScrollStateChanged uses it.
     */
    private lateinit var snapHelper: PagerSnapHelper
    var pageListener: PlayerCallback? = null
        private set
    /**
     * Holds the last dx or dy passed to scrolling; only its sign is read, when a child detaches.
     */
    private var scrollDelta: Int = 0

    private fun initSnapHelper() {
        // PagerSnapHelper会限制用户滑动，控制每次最多滑动一个item，并且最终会让一个item的完全显示在屏幕中。
        snapHelper = PagerSnapHelper()
    }

    init {
        initSnapHelper()
    }


    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Binds snapping to the RecyclerView this manager is attached to.
        snapHelper.attachToRecyclerView(view)
        recyclerView = view
        recyclerView?.addOnChildAttachStateChangeListener(childAttachListener)
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // If no view is snapped, no selection is reported.
                val view = snapHelper.findSnapView(this) ?: return
                val position = getPosition(view)
                pageListener?.apply {
                    // Reports only when exactly one child is laid out, that is, once a single page
                    // fills the list; for position 4 of itemCount 5 the second argument is true.
                    if (childCount == 1) {
                        onPartSelected(position, position == itemCount - 1)
                    }
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                val view = snapHelper.findSnapView(this)
                view?.let { getPosition(it) }

            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                val view = snapHelper.findSnapView(this)
                view?.let { getPosition(it) }
            }
        }
    }


    override fun scrollHorizontallyBy(
        dx: Int, recycler: RecyclerView.Recycler,
        state: RecyclerView.State): Int {
        scrollDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }


    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Recorded before scrolling so the detach listener sees the direction of the scroll that
        // removed a child.
        scrollDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }


    /**
     * Has the same effect as setMOnViewPagerListener; each call replaces any earlier listener.
     */
    fun setOnViewPagerListener(b: PlayerCallback?) {
        pageListener = b
    }

    fun setMOnViewPagerListener(b: PlayerCallback?) {
        pageListener = b
    }

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            pageListener?.let {
                // During a swipe two children are attached, so onRetry fires only when a lone page
                // attaches, such as the first page after layout.
                if (childCount == 1) {
                    it.onRetry()
                }
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A delta of 0 takes this branch, so a detach with no recorded scroll reports true.
            if (scrollDelta >= 0) { //向上滑动
                pageListener?.apply {
                    onPartStateChanged(true, getPosition(view))
                }
            } else { // 向下滑动
                pageListener?.apply {
                    onPartStateChanged(false, getPosition(view))
                }
            }
        }
    }


}
