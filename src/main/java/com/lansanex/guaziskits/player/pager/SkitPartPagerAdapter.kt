/*
 * Supplies one empty page per part to a RecyclerView-based pager; binding does nothing, so page
 * contents come from whoever drives the selected holder's CoverVideo.
 */
package com.lansanex.guaziskits.player.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.player.PartInfo

/**
 * The player's vertical pager: one page per part, each holding a CoverVideo. The activity sets the
 * cover and plays the selected page through its holder.
 */
class SkitPartPagerAdapter(private val activity: FragmentActivity, val parts: List<PartInfo>) :
    RecyclerView.Adapter<SkitPartViewHolder>() {

    /**
     * attachToRoot is false because the RecyclerView adds the item view itself; the parent only
     * supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkitPartViewHolder =
        SkitPartViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_skit_part_page, parent, false))

    // A page is filled when it is selected (cover, then the verified part's video).
    override fun onBindViewHolder(holder: SkitPartViewHolder, position: Int) = Unit

    override fun getItemCount(): Int = parts.size
}
