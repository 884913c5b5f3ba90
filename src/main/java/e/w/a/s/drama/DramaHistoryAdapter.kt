/*
 * Recycler adapter for the play history list, reusing the subscription row layout to show the
 * cover, title, newest part, last watched part, last watch time and a follow button. A tap on the
 * button does not change any state. It only reports the requested new state through
 * subscribeListener. setSubscribed writes the flag into the stored bean and rebinds that row, and
 * bind2 then redraws the button through showSubscribed or showNotSubscribed.
 */
package e.w.a.s.drama

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.recycler.ItemViewHolder
import app.base.AppContextHolder
import app.exit.loadUrl
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBean
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 短剧播放记录
 */
class DramaHistoryAdapter : BaseNewRecyclerAdapter<DramaPlayHistoryBean>() {

    init {
        addItemLayout(R.layout.drama_subscription_item)
    }

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<DramaPlayHistoryBean> {
        return HistoryViewHolder(view)
    }

    /**
     * The listener receives the bean, the opposite of its current is_subscribe flag (the requested
     * state) and the row position. While it is null, taps do nothing.
     */
    var subscribeListener: ((DramaPlayHistoryBean?, Boolean, Int) -> Unit)? = null

    inner class HistoryViewHolder(view: View) :
        ItemViewHolder<DramaPlayHistoryBean>(view) {

        override fun bind2(position: Int, bean: DramaPlayHistoryBean?) {
            super.bind2(position, bean)
            if (bean != null) {
                itemView.findViewById<ImageView>(R.id.drama_subscription_item_icon)
                    .loadUrl(
                        bean.img_url,
                        cornerRadius = 4,
                        width = 88,
                        loadingRes = R.drawable.loading_default,
                        errorRes = R.drawable.ic_album_placeholder_3_4
                    )
                // The button style is set from the bean's flag on every bind, so a recycled view
                // never keeps another row's style.
                if (bean.is_subscribe) {
                    showSubscribed()
                } else {
                    showNotSubscribed()
                }
                itemView.findViewById<TextView>(R.id.drama_subscription_item_subscription)
                    .text = "更新至${bean.newest_part}集"
                itemView.findViewById<TextView>(R.id.drama_subscription_item_title).text =
                    bean.name
                itemView.findViewById<TextView>(R.id.drama_subscription_item_segment)
                    .text = "看至${bean.last_part}集"

                itemView.findViewById<TextView>(R.id.drama_subscription_item_time).text =
                    SimpleDateFormat("MM-dd HH:mm:ss").format(Date(bean.last_watch_time * 1000))

                itemView.findViewById<LinearLayout>(R.id.drama_subscription_item_subscription_layout)
                    .setOnClickListener {
                        // The bean and position are captured at bind time, but subscribeListener
                        // is read on each tap, so a listener set after binding still receives the
                        // tap.
                        subscribeListener?.invoke(bean, !bean.is_subscribe, position)
                    }
            }
        }

        /**
         * showNotSubscribed and showSubscribed set the same three views (background, label and
         * plus icon), so each one fully replaces the other's look.
         */
        fun showNotSubscribed() {
            itemView.findViewById<LinearLayout>(R.id.drama_subscription_item_subscription_layout)
                .background = AppContextHolder.getContext().getDrawable(R.drawable.bg_drama_add_subscription)
            itemView.findViewById<TextView>(R.id.drama_subscription_item_subscription_text).text = "追剧"
            itemView.findViewById<ImageView>(R.id.drama_subscription_item_subscription_plus)
                .visibility = View.VISIBLE

        }

        fun showSubscribed() {
            itemView.findViewById<LinearLayout>(R.id.drama_subscription_item_subscription_layout)
                .background = AppContextHolder.getContext().getDrawable(R.drawable.bg_drama_subscribed)
            itemView.findViewById<TextView>(R.id.drama_subscription_item_subscription_text).text =
                "已追剧"
            itemView.findViewById<ImageView>(R.id.drama_subscription_item_subscription_plus)
                .visibility = View.GONE

        }
    }

    /**
     * Positions outside the list are ignored; for example, position 5 with 5 items does nothing.
     * Otherwise the flag is changed in the existing bean and only that row is notified.
     */
    fun setSubscribed(position: Int, isSubscribed: Boolean) {
        if (position in 0..data.size - 1) {
            data[position].is_subscribe = isSubscribed
            notifyItemChanged(position)
        }
    }
}
