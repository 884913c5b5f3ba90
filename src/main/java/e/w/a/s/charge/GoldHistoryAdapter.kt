/*
 * Recycler adapter that lists gold history records, binding each into the text_stats layout
 * through view binding. The base adapter creates a GoldHistoryViewHolder for each row and calls
 * bind2 with that row's record, and a null record leaves the row untouched.
 */
package e.w.a.s.charge

import android.view.View
import app.ui.recycler.ItemViewHolder
import app.databinding.TextStatsBinding
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.charge.GoldHistoryBean

class GoldHistoryAdapter : BaseNewRecyclerAdapter<GoldHistoryBean>() {

    init {
        addItemLayout(R.layout.text_stats)
    }

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<GoldHistoryBean> {
        return GoldHistoryViewHolder(view)
    }

    class GoldHistoryViewHolder(view: View) : ItemViewHolder<GoldHistoryBean>(view) {
        private val binding = TextStatsBinding.bind(view)

        override fun bind2(position: Int, bean: GoldHistoryBean?) {
            super.bind2(position, bean)
            if (bean != null) {
                binding.historySubTitleTv.text = bean.skits_part
                // INVISIBLE rather than GONE keeps the subtitle's space in the row when skits_part
                // is empty, so the other labels do not shift.
                binding.historySubTitleTv.visibility = if (bean.skits_part.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // An empty payment_product falls back to the amount followed by the gold unit
                // text, e.g. num 50 shows "50金币".
                binding.labelTwo.text = if (bean.payment_product != "") bean.payment_product else "${bean.num}金币"
                binding.labelFour.text = bean.desc
                binding.labelOne.text = bean.trans_time
            }
        }
    }
}
