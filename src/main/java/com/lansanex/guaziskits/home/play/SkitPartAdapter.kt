/*
 * Feeds the list of parts into BaseNewRecyclerAdapter with the single item layout registered in
 * init, and binds each row's cover image.
 */
package com.lansanex.guaziskits.home.play

import android.view.View
import app.ui.recycler.ItemViewHolder
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.player.PartInfo
import com.lansanex.guaziskits.home.player.PlayPartBelongSkitInfoBean

/**
 * The older player's pages, one per part: a cover over the holder the player view is moved into.
 * A part without its own image shows the skit's cover.
 */
class SkitPartAdapter(private val info: PlayPartBelongSkitInfoBean) : BaseNewRecyclerAdapter<PartInfo>() {

    init {
        addItemLayout(R.layout.item_skit_part)
    }

    override fun createViewHolder(itemView: View, viewType: Int): ItemViewHolder<PartInfo> = PartHolder(itemView)

    private inner class PartHolder(view: View) : ItemViewHolder<PartInfo>(view) {
        private val cover: SimpleDraweeView = view.findViewById(R.id.cover_iv)

        override fun bind2(i: Int, t: PartInfo?) {
            super.bind2(i, t)
            // Forced visible on every bind because a recycled holder keeps whatever visibility it
            // was last given.
            cover.visibility = View.VISIBLE
            // A null part, or a null or empty img_url, falls back to the skit's img_url; only a
            // non-empty part URL is used as is.
            cover.setImageURI(t?.img_url?.takeIf { it.isNotEmpty() } ?: info.img_url)
        }
    }
}
