/*
 * Renders payment items in a recycler list from one item layout. Each holder binds its row view
 * and passes the bean to the payment view.
 */
package charge.ui

import android.view.View

import app.R
import app.databinding.ItemPaymentBinding
import app.ui.recycler.ItemViewHolder

import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.charge.PaymentsBean

class PaymentItemAdapter : BaseNewRecyclerAdapter<PaymentsBean>() {
    init {
        addItemLayout(R.layout.item_payment)
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): ItemViewHolder<PaymentsBean> {
        return PaymentItemViewHolder(view)
    }

    class PaymentItemViewHolder(itemView: View) : ItemViewHolder<PaymentsBean>(itemView) {

        private val binding = ItemPaymentBinding.bind(itemView)
        override fun bind2(position: Int, data: PaymentsBean?) {
            super.bind2(position, data)
            // Null data leaves the row showing whatever the recycled view last displayed.
            data?.let {
                binding.paymentView.setData(it)
            }
        }
    }
}
