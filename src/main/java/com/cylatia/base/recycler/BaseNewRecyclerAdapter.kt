/*
 * A RecyclerView adapter that shows an optional header row, then the data items, then an optional
 * footer row, choosing each row's view type from its position. Each of the header and footer is
 * one vertical LinearLayout that collects every view added to it, so each takes at most one
 * position. headerCount and footerCount turn adapter positions into data indexes and back.
 * onCreateViewHolder looks up layouts by view type in typeArray, and subclasses build the holders
 * through createViewHolder. Load-more puts a LoadMoreView at the top of the footer and, when a
 * downward scroll reaches the footer, sets status 1 and runs the listener; addData and setData
 * move the status back to 0.
 */
package com.cylatia.base.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.ItemViewHolder
import app.ui.recycler.LoadMoreView
import app.ui.recycler.RecyclerItem
import app.ui.recycler.Releasable

abstract class BaseNewRecyclerAdapter<T : Any> : RecyclerView.Adapter<ItemViewHolder<T>>() {

    /**
     * Maps view type to layout resource. SparseIntArray returns 0 for a missing key, which makes
     * onCreateViewHolder use an empty Space.
     */
    val typeArray by lazy { SparseIntArray() }
    var loadMoreView: LoadMoreView? = null
        private set
    /**
     * Set by enableLoadMore; the scroll listener does nothing while it is false.
     */
    var loadMoreEnabled = false

    //列表数据
    var data: List<T> = emptyList()
        private set

    // 头部
    var headerLayout: LinearLayout? = null
        private set

    // 底部
    var footerLayout: LinearLayout? = null
        private set

    //加载更多监听
    private var loadMoreListener: Releasable? = null

    private var itemClickListener: OnItemClickListener<T>? = null

    var itemLongClickListener: OnItemLongClickListener<T>? = null

    /**
     * Inserted rows go before the footer. Example: with a header and 5 items, appending 3 gives
     * count 6, so positions 6..8 are inserted and the footer moves to 9. Prepended rows start at
     * headerCount.
     */
    fun addData(moreData: List<T>, insertHead: Boolean = false) {
        if (insertHead) {
            data = moreData + data
            notifyItemRangeInserted(headerCount, moreData.size)
        } else {
            val count = data.size + headerCount
            data = data + moreData
            loadMoreView?.let {
                // loading -> default
                if (it.getLoadMoreStatus() == 1) {
                    it.setLoadMoreStatus(0)
                }
            }
            notifyItemRangeInserted(count, moreData.size)
        }
    }

    fun addItemLayout(@LayoutRes layoutResId: Int) {
        // -101 is the view type given to items that are not RecyclerItem.
        putTypeLayout(-101, layoutResId)
    }

    fun addFooterView(footer: View) {
        addFooterView(footer, -1)
    }

    /**
     * The view is detached from any current parent first, since a View can have only one parent.
     * An index of -1 appends. Only the first footer view creates the row and sends a notify; later
     * views go into the existing row.
     */
    fun addFooterView(footer: View, index: Int) {
        footer.parent?.let {
            (it as ViewGroup).removeView(footer)
        }
        val isNewRow = footerLayout == null
        val layout = footerLayout ?: LinearLayout(footer.context).also {
            footerLayout = it
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        layout.addView(footer, index)
        if (isNewRow) {
            // footerLayout is already set here, so itemCount counts the footer and itemCount - 1
            // is its position.
            notifyItemInserted(itemCount - 1)
        }
    }

    /**
     * Header views are always appended, and only the first one inserts the header row at position
     * 0.
     */
    fun addHeaderView(header: View) {
        header.parent?.let {
            (it as ViewGroup).removeView(header)
        }
        val isNewRow = headerLayout == null
        val layout = headerLayout ?: LinearLayout(header.context).also {
            headerLayout = it
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        layout.addView(header)
        if (isNewRow) {
            notifyItemInserted(0)
        }
    }

    fun putTypeLayout(viewType: Int, @LayoutRes layoutResId: Int) {
        typeArray.put(viewType, layoutResId)
    }

    override fun getItemCount(): Int {
        return data.size + headerCount + footerCount
    }

    /**
     * Header and footer get fixed ids, -1000 and -1001. A RecyclerItem supplies its own id, and
     * any other row uses its position.
     */
    override fun getItemId(position: Int): Long {
        val index = position - headerCount
        if (index < 0) {
            return -1000
        }
        // The footer is always the last position, so a single comparison identifies it.
        if (footerCount > 0 && position == itemCount - 1) {
            return -1001
        }
        val data = data
        if (index >= data.size) {
            return position.toLong()
        }
        val item = data[index]
        return if (item is RecyclerItem) {
            item.getItemId()
        } else position.toLong()
    }

    /**
     * Example: with a header, 2 items and a footer, position 0 gives -102, positions 1 and 2 give
     * the items' types, and position 3 gives -103. -100 covers a position past the data that is
     * not the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val index = position - headerCount
        if (index < 0) {
            return -102
        }
        if (footerCount > 0 && position == itemCount - 1) {
            return -103
        }
        val data = data
        if (index >= data.size) {
            return -100
        }
        val item = data[index]
        return if (item is RecyclerItem) {
            item.getItemType()
        } else -101
    }

    /**
     * 配置加载更多
     */
    @SuppressLint("InflateParams")
    open fun enableLoadMore(context: Context, enable: Boolean) {
        // The default view is created only once. Because addFooterView detaches it before adding
        // it at index 0, calling this again moves it rather than duplicating it. Disabling leaves
        // the view in the footer and changes only its status: loading becomes 3, anything else
        // becomes 0.
        loadMoreEnabled = enable
        if (enable) {
            if (loadMoreView == null) {
                val view = DefaultLoadMoreView(context).also {
                    loadMoreView = it
                }
                onLoadMoreViewCreated(view)
            }
            loadMoreView?.getView()?.let {
                addFooterView(it, 0)
            }
        } else {
            loadMoreView?.let {
                // loading -> all loaded, otherwise default
                if (it.getLoadMoreStatus() == 1) {
                    it.setLoadMoreStatus(3)
                } else {
                    it.setLoadMoreStatus(0)
                }
            }
        }
    }

    /**
     * Called once, right after the default view is created and before it is added to the footer.
     */
    open fun onLoadMoreViewCreated(loadMoreView: LoadMoreView) {}

    /**
     * 获取位于底部的数量
     */
    val footerCount: Int
        get() {
            // Is 0 or 1 however many views the footer holds.
            return if (footerLayout == null) 0 else 1
        }

    /**
     * 获取位于头部的数量
     */
    val headerCount: Int
        get() {
            return if (headerLayout == null) 0 else 1
        }

    /**
     * Gives the number of grid cells for data view types; header and footer always span the full
     * row.
     */
    open fun getItemSpan(viewType: Int): Int {
        return 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Fires only on a downward scroll, while enabled, with a listener set, and when the status
        // is not already loading.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //判断是否向上滚动
                if (dy > 0 && loadMoreEnabled && loadMoreListener != null) {
                    //加载中
                    if (loadMoreView?.getLoadMoreStatus() == 1) return
                    //如果是最底部元素，就加载更多
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The cast above needs a LinearLayoutManager or a subclass such as
                    // GridLayoutManager. Example: with a header, 10 items and a footer, itemCount
                    // is 12, so the footer at position 11 must be completely visible.
                    val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastPosition >= itemCount - footerCount) {
                        // Status 1 is set before execute, so further scroll events return early
                        // until addData, setData or enableLoadMore changes it.
                        loadMoreView?.setLoadMoreStatus(1)
                        loadMoreListener?.execute()
                    }
                }
            }
        })
        val layoutManager = recyclerView.layoutManager
        // Reads the layout manager at attach time, so it must already be set on the RecyclerView.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    //header type = -102, footer type = -103
                    return when (getItemViewType(position)) {
                        -102, -103 -> {
                            layoutManager.spanCount
                        }

                        else -> {
                            getItemSpan(getItemViewType(position))
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        val index = position - headerCount
        // Only data rows are bound. bind2 receives the data index, not the adapter position.
        if (index >= 0 && index < data.size) {
            holder.bind2(index, data[index])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        // Header and footer rows reuse their single shared layout, which is removed from the
        // parent if it is still attached.
        if (viewType == -102) {
            headerLayout?.let {
                parent.removeView(it)
                return ItemViewHolder(it)
            }
        }
        if (viewType == -103) {
            footerLayout?.let {
                parent.removeView(it)
                return ItemViewHolder(it)
            }
        }
        val layoutResId = typeArray[viewType]
        val viewHolder = if (layoutResId > 0) {
            LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        } else {
            Space(parent.context)
        }
        // Only -100 with a registered layout gets a plain ItemViewHolder; every other type goes to
        // the subclass.
        val itemViewHolder = if (viewType == -100 && layoutResId > 0) {
            ItemViewHolder<T>(viewHolder)
        } else {
            createViewHolder(viewHolder, viewType)
        }
        // Listeners are copied when the holder is created, so later setter calls affect only
        // holders created after them.
        itemViewHolder.itemClickListener = itemClickListener
        itemViewHolder.itemLongClickListener = itemLongClickListener
        return itemViewHolder
    }

    override fun onViewRecycled(holder: ItemViewHolder<T>) {
        super.onViewRecycled(holder)
        // ViewHolder重置
        holder.reset()
    }

    abstract fun createViewHolder(itemView: View, viewType: Int): ItemViewHolder<T>

    /**
     * 删除指定的条目。无需手动调用notifyDataSetChanged()，内已刷新
     */
    fun removeItem(index: Int) {
        // index is a data index. Example: with a header, removing index 2 notifies position 3. An
        // out-of-range index does nothing.
        val data = data
        if (index in data.indices) {
            this.data = data.toMutableList().also { it.removeAt(index) }
            notifyItemRemoved(index + headerCount)
        }
    }

    /**
     * 适用第一次填充数据的场景
     */
    fun setData(data: List<T>) {
        // Keeps the given list reference, sets the status to 0 and refreshes every row.
        this.data = data
        loadMoreView?.setLoadMoreStatus(0)
        notifyDataSetChanged()
    }

    fun setLoadMoreListener(listener: Releasable?) {
        // Passing null stops the scroll trigger.
        loadMoreListener = listener
    }

    fun setItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, item: T, position: Int)
    }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(view: View, item: T, position: Int)
    }
}
