/*
 * Tab bar that keeps one HomeTabView checked. A hierarchy listener wires each direct HomeTabView
 * child's click to selectTab and gives it a generated id if it has none. Tapping another tab swaps
 * the check state, stores its id in checkId and calls onCheckChangeLis. Tapping the checked tab
 * goes to handleDoubleClick, which waits 200 ms for a second tap, then calls onClickTabRefresh
 * with false for one tap or true for two.
 */
package com.lansanex.guaziskits.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes

class HomeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var onCheckChangeLis: ((Int) -> Unit)? = null
    var onClickTabRefresh: ((Int, Boolean) -> Unit)? = null

    /**
     * 当前选中的 id
     */
    var checkId: Int = 0
        private set

    /**
     * True while a single tap on the checked tab is waiting out the 200 ms window.
     */
    private var pending = false

    private val passThroughLis = object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (parent === this@HomeTabLayout && child is HomeTabView) {
                if (child.id == View.NO_ID) {
                    child.id = View.generateViewId()
                }
                // A unique id is needed because selection, checkId and findViewById all key on the
                // view id.
                child.onClickLis = ::itemCheckLis
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent === this@HomeTabLayout && child is HomeTabView) {
                child.onClickLis = null
            }
        }
    }

    private val refreshRunnable = Runnable {
        notifyRefresh()
    }

    init {
        setOnHierarchyChangeListener(passThroughLis)
    }

    private fun itemCheckLis(view: HomeTabView) {
        selectTab(view)
    }

    private fun notifyRefresh() {
        onClickTabRefresh?.invoke(checkId, false)
        pending = false
    }

    fun selectTabById(@IdRes id: Int) {
        val child = findViewById<HomeTabView?>(id) ?: return
        selectTab(child)
    }

    fun handleDoubleClick() {
        if (pending) {
            pending = false
            handler.removeCallbacks(refreshRunnable)
            onClickTabRefresh?.invoke(checkId, true) // 双击刷新
        } else {
            pending = true
            handler.postDelayed(refreshRunnable, 200)
        }
    }

    fun selectTab(view: HomeTabView) {
        val newId = view.id
        // A repeat tap on the checked tab feeds the single/double tap detector instead of changing
        // the selection.
        if (checkId == newId) {
            handleDoubleClick()
        } else {
            view.setCheck(true)
            val oldCheck = findViewById<HomeTabView?>(checkId)
            oldCheck?.setCheck(false)
            checkId = newId
            onCheckChangeLis?.invoke(newId)
            // Drops any single-tap refresh still queued so it cannot fire after the switch; the
            // guard skips this when the view has no handler, as before it is attached.
            if (handler != null) {
                removeCallbacks(refreshRunnable)
            }
            pending = false
        }
    }
}
