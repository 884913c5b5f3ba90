/*
 * Holds a page's CoverVideo, found once when the holder is created; a layout lacking that id fails
 * at construction.
 */
package com.lansanex.guaziskits.player.pager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.view.player.CoverVideo

class SkitPartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val coverVideo: CoverVideo = view.findViewById(R.id.coverVideo)
}
