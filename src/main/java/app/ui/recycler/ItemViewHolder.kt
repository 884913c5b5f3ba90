/*
 * Base RecyclerView holder that keeps the item and position given to bind2 and passes taps and
 * long presses on the whole item view to optional listeners.
 */
package app.ui.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cylatia.base.recycler.BaseNewRecyclerAdapter.OnItemClickListener
import com.cylatia.base.recycler.BaseNewRecyclerAdapter.OnItemLongClickListener

open class ItemViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var item: T? = null
    @JvmField
    var position = 0
    var itemClickListener: OnItemClickListener<T>? = null
    var itemLongClickListener: OnItemLongClickListener<T>? = null

    init {
        itemView.setOnClickListener { v -> onItemClick(this, v) }
        itemView.setOnLongClickListener { v -> onItemLongClick(this, v) }
    }

    private fun onItemClick(holder: ItemViewHolder<T>, v: View) {
        // Ignored until bind2 supplies a non-null item; position is the value passed to bind2, not
        // the adapter's live position.
        if (holder.item != null && holder.itemClickListener != null) {
            holder.itemClickListener!!.onItemClick(v, holder.item!!, holder.position)
        }
    }

    private fun onItemLongClick(holder: ItemViewHolder<T>, v: View): Boolean {
        var consumed = false
        if (holder.item != null) {
            if (holder.itemLongClickListener != null) {
                holder.itemLongClickListener!!.onItemLongClick(v, holder.item!!, holder.position)
            }
            // Returns true only when a listener ran, so an unhandled long press is not consumed.
            consumed = holder.itemLongClickListener != null
        }
        return consumed
    }

    open fun bind2(i: Int, t: T?) {
        item = t
        position = i
    }

    open fun reset() {}
}
