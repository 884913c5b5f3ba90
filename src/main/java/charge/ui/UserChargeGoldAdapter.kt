/*
 * Shows recharge packages as cards and tracks which card is selected. Each holder fills the price,
 * subtitle, original-price group and badge, using one layout when type is 1 and a coin layout
 * otherwise. selectItem keeps the divider selected on one holder at a time. The ItemDecoration
 * spaces the cards in two columns, using the adapter's data size and whether position 0 is a
 * header.
 */
package charge.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.R
import app.common.DimenUtils
import app.databinding.GroupTextBinding
import app.ui.recycler.ItemViewHolder

import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.charge.PaymentsBean

class UserChargeGoldAdapter : BaseNewRecyclerAdapter<PaymentsBean>() {
    init {
        addItemLayout(R.layout.group_text)
    }

    /**
     * Holds the holder whose divider is currently selected, so the next selectItem call can clear
     * it.
     */
    private var selectedHolder: RecyclerView.ViewHolder? = null
    override fun createViewHolder(
        view: View,
        viewType: Int
    ): ItemViewHolder<PaymentsBean> {
        return UserChargeGoldViewHolder(view)
    }

    class UserChargeGoldViewHolder(view: View) : ItemViewHolder<PaymentsBean>(view) {

        val binding = GroupTextBinding.bind(view)
        override fun bind2(position: Int, data: PaymentsBean?) {
            super.bind2(position, data)
            data?.let {
                // Type 1 takes its subtitle and badge text straight from the bean. Other types
                // build them from coin counts.
                if (it.type == 1) {
                    binding.label1.text = "${it.pay_money}元"
                    if (it.charge_text.isEmpty()) {
                        binding.label2.visibility = View.GONE
                    } else {
                        binding.label2.text = it.charge_text
                        binding.label2.visibility = View.VISIBLE
                    }
                    if (it.origin_money > 0) {
                        binding.group.visibility = View.VISIBLE
                        binding.label4.text = "${it.origin_money}元"
                    } else {
                        binding.group.visibility = View.GONE
                    }

                    if (it.vip_label_txt.isEmpty()) {
                        binding.label3.visibility = View.GONE
                    } else {
                        binding.label3.text = it.vip_label_txt
                        binding.label3.visibility = View.VISIBLE
                    }

                } else {
                    binding.label1.text = "${it.pay_money}元"
                    if (it.sys_num > 0) {
                        // For example, num 600 and sys_num 200 produce "600金币+送200金币".
                        binding.label2.text = "${it.num}金币+送${it.sys_num}金币"
                    } else {
                        binding.label2.text = "${it.num}金币"
                    }
                    binding.label2.visibility = View.VISIBLE
                    if (it.origin_money > 0) {
                        binding.group.visibility = View.VISIBLE
                        binding.label4.text = "${it.origin_money}元"
                    } else {
                        binding.group.visibility = View.GONE
                    }


                    // Integer division shows the bonus in units of 100. For example, sys_num 250
                    // shows 多送2元, and any value under 100 hides the badge.
                    if (it.sys_num / 100 > 0) {
                        binding.label3.text = "多送${it.sys_num / 100}元"
                        binding.label3.visibility = View.VISIBLE
                    } else {
                        binding.label3.visibility = View.GONE
                    }
                }
            }
        }

    }

    /**
     * Only holders of this adapter's type are handled, and the previous holder's divider is
     * cleared before the new one is selected.
     */
    fun selectItem(position: Int, holder: RecyclerView.ViewHolder) {
        if (holder is UserChargeGoldViewHolder) {
            if (selectedHolder is UserChargeGoldViewHolder) {
                (selectedHolder as UserChargeGoldViewHolder).binding.divider.isSelected = false
            }
            selectedHolder = holder
            holder.binding.divider.isSelected = true
        }
    }

    /**
     * Declared inner so it can read the adapter's data list when sizing offsets.
     */
    inner class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapter = parent.adapter
            var count = 0
            // A view type of -102 at position 0 is treated as a header, which shifts every card
            // position down by one.
            if (adapter?.getItemViewType(0) == -102) {
                count = 1
            }
            // After this subtraction the first card is at position 0, and the header gets a
            // negative position and no offsets.
            val position = parent.getChildAdapterPosition(view) - count

            if (position < 0) {
                return
            }

            // Positions past the data, such as footers, get only 12 dp on both sides.
            if (position >= data.size) {
                outRect.left = DimenUtils.dpToPx(12)
                outRect.right = DimenUtils.dpToPx(12)
                return
            }

            // Even positions are left cards and odd positions are right cards, each with a 12 dp
            // outer edge. The inner edge is 7.5 dp, or 5 dp when a header is present.
            if (position % 2 == 0) {
                outRect.right =
                    DimenUtils.dpToPx(7.5F) - DimenUtils.dpToPx(2.5F) * count
                outRect.left = DimenUtils.dpToPx(12)
            } else {
                outRect.left =
                    DimenUtils.dpToPx(7.5F) - DimenUtils.dpToPx(2.5F) * count
                outRect.right = DimenUtils.dpToPx(12)
            }
            // The bottom gap is 10 dp, or 14 dp when a header is present.
            outRect.bottom = DimenUtils.dpToPx(4) * count + DimenUtils.dpToPx(10)
        }
    }
}
