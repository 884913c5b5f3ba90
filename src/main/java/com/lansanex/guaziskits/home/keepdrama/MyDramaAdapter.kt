/*
 * Turns subscribed dramas into cards showing cover, name and last watched part, and sends taps to
 * the play page. Each holder binds the bean's fields, sends a click track and opens the player
 * with skits_from 1. The cancel icon shows a CancelSubscriptDialog; on confirm, it reports the
 * row's index and bean through cancelListener so the owner can drop the row with removeItem2.
 * SpacingDecoration gives every item an 8dp bottom gap and alternates a 4dp inner gap between even
 * and odd adapter positions.
 */
package com.lansanex.guaziskits.home.keepdrama

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.DimenUtils
import app.exit.ImageLoader
import app.ui.recycler.ItemViewHolder
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import route.GuaziskitsRoute

class MyDramaAdapter: BaseNewRecyclerAdapter<DramaSubscriptionBean>() {

    init {
        // Registers the only row layout; createViewHolder ignores layoutResId because every row
        // uses SubscriptDramaHolder.
        addItemLayout(R.layout.item_subscript_drama)
    }


    override fun createViewHolder(
        itemView: View,
        layoutResId: Int
    ): ItemViewHolder<DramaSubscriptionBean> {
        return SubscriptDramaHolder(itemView)
    }


    fun removeItem2(index : Int) {
        removeItem(index)
    }

    /**
     * Receives the row index, counted without headers, and the bean once the cancel dialog is
     * confirmed.
     */
    var cancelListener : ((Int, DramaSubscriptionBean?)->Unit)? = null
    inner class SubscriptDramaHolder : ItemViewHolder<DramaSubscriptionBean> {
        constructor(itemView: View) : super(itemView)

        override fun bind2(index: Int, bean: DramaSubscriptionBean?) {
            // With a null bean the views keep whatever content and click listener they had, but
            // the cancel icon is still wired.
            if (bean != null) {
                ImageLoader.loadUrlWithTransform(
                    itemView.findViewById<ImageView>(R.id.iv_icon),
                    bean.img_url,
                    4,
                    100,
                    0,
                    R.color.transparent,
                    R.drawable.ic_default_list_img,
                    null
                )
                itemView.findViewById<TextView>(R.id.tv_name).text = bean.name
                // Shows the last watched part, e.g. last_part 5 gives 看至5集.
                itemView.findViewById<TextView>(R.id.tv_part).text = "看至${bean.last_part}集"
                itemView.setOnClickListener {
                    Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 1, click_pos = 15))
                    GuaziskitsRoute.openPage(
                        itemView.context, "guaziskits://skits_play", mapOf(
                            "skits_id" to bean.id,
                            "skits_name" to bean.name,
                            "skits_from" to 1
                        )
                    )
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                // cancelListener runs from the dialog's confirm callback, not on the tap itself,
                // with the row's position at that time (earlier removals shift it).
                CancelSubscriptDialog(itemView.context, onConfirm = {
                    cancelListener?.invoke(bindingAdapterPosition - headerCount, bean)
                }).show()
            }
        }

    }


    override fun getItemSpan(position: Int): Int {
        return 1
    }

    class SpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = DimenUtils.dpToPx(8)

            val adapterPosition = parent.getChildAdapterPosition(view)
            // Even positions get 4dp on the right and odd ones 4dp on the left, so neighbours end
            // up 8dp apart; NO_POSITION (-1) gives -1 here and takes the else branch.
            if (adapterPosition % 2 == 0) {
                outRect.right = DimenUtils.dpToPx(4)
            } else {
                outRect.left = DimenUtils.dpToPx(4)
            }
        }
    }
}
