/*
 * Recycler adapter that shows a list of image URL strings, loading each into the picture layout
 * with rounded corners. A null entry skips loading and leaves the view's current content in place.
 */
package e.w.a.s.picture

import android.view.View
import app.ui.recycler.ItemViewHolder
import app.video.client.databinding.PictureBinding
import app.exit.loadUrl
import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R

class PictureAdapter : BaseNewRecyclerAdapter<String>() {

    init {
        addItemLayout(R.layout.picture)
    }

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<String> {
        return PictureViewHolder(view)
    }

    inner class PictureViewHolder(view: View) : ItemViewHolder<String>(view) {
        val binding: PictureBinding = PictureBinding.bind(view)
        override fun bind2(position: Int, url: String?) {
            super.bind2(position, url)
            if (url != null) {
                binding.image.loadUrl(url, cornerRadius = 8, width = 300)
            }
        }
    }
}
