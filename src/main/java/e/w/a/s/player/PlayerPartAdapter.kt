/*
 * Recycler adapter for the player's part picker, where each part is a checkable cell. The check
 * mark shows the current part, the first icon appears on parts a non-VIP user still has to pay
 * for, and the second icon depends on the part's status. currentPartId is read from the adapter on
 * every bind, so changing it and notifying the adapter moves the check mark. PartItemDecoration
 * spaces the cells.
 */
package e.w.a.s.player

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.ItemViewHolder
import app.common.dp
import app.databinding.CheckableImageBinding
import app.exit.loadResource
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.UserManager
import com.lansanex.guaziskits.home.player.PartInfo

class PlayerPartAdapter(curPartId: Int = -1) : BaseNewRecyclerAdapter<PartInfo>() {

    /**
     * This value is compared with each part's no. The default -1 matches only a part whose no is
     * -1.
     */
    var currentPartId: Int = curPartId

    init {
        addItemLayout(R.layout.checkable_image)
    }

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<PartInfo> {
        // The id passed in here is only a fallback, because bind2 reads the adapter's current
        // value again whenever the holder is attached to this adapter.
        return PartViewHolder(view, currentPartId)
    }

    class PartViewHolder(view: View, private var partId: Int) : ItemViewHolder<PartInfo>(view) {

        private val binding = CheckableImageBinding.bind(view)
        override fun bind2(position: Int, item: PartInfo?) {
            super.bind2(position, item)
            if (item != null) {
                // Checked when the part number equals the adapter's current part id.
                partId = (bindingAdapter as? PlayerPartAdapter)?.currentPartId ?: partId
                binding.checkBox.isChecked = partId == item.no.toInt()
                binding.checkBox.text = item.name
                var needsUnlock: Boolean = false
                // The first icon shows only when the user is not VIP (a missing config counts as
                // not VIP), the part is unpaid, it costs more than 0 coins and its status is not
                // 0. For example, an unpaid part with coin 5 and status 1 shows it to a non-VIP
                // user. Otherwise the icon is hidden below.
                if ((UserManager.getUserConfig()?.isVip() != true)) {
                    if (!(item.is_paid) && item.coin > 0) {
                        if (item.status.toInt() != 0) {
                            binding.firstIcon.visibility = View.VISIBLE
                            needsUnlock = true
                        }
                    }
                }
                if (!needsUnlock) {
                    binding.firstIcon.visibility = View.GONE
                }
                // Statuses outside -1..0 hide the second icon, status 0 loads the clock drawable
                // and status -1 loads the lock drawable.
                when (item.status.toInt()) {
                    !in -1..0 -> {
                        binding.secondIcon.visibility = View.GONE
                    }
                    0 -> {
                        binding.secondIcon.loadResource(
                            R.drawable.ic_clock_white_background_play_page
                        )
                        binding.secondIcon.visibility = View.VISIBLE
                    }

                    -1 -> {
                        binding.secondIcon.loadResource(
                            R.drawable.ic_lock_bl_white_background_play_page
                        )
                        binding.secondIcon.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    class PartItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each cell gets 4dp on both sides, so neighbouring cells sit 8dp apart. Each cell
            // also gets 10dp below it and no top offset.
            outRect.left = 4.dp
            outRect.right = 4.dp
            outRect.bottom = 10.dp
        }
    }
}
