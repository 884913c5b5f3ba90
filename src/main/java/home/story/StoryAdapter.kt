/*
 * Recycler adapter that shows skit story beans in the shared image-text row. The init block
 * registers that row layout, createViewHolder wraps every inflated view in a StoryViewHolder, and
 * the holder fills in the image, name and description when it is bound.
 */
package home.story

import android.view.View

import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.story.SkitStoryBean

import app.databinding.ImageTextRowBinding
import app.exit.ImageLoader
import app.ui.recycler.ItemViewHolder

class StoryAdapter : BaseNewRecyclerAdapter<SkitStoryBean>() {

    init {
        addItemLayout(R.layout.image_text_row)
    }

    class StoryViewHolder(itemView: View) : ItemViewHolder<SkitStoryBean>(itemView) {
        val binding = ImageTextRowBinding.bind(itemView)
        override fun bind2(position: Int, bean: SkitStoryBean?) {
            super.bind2(position, bean)
            // The name goes into the subtitle view and the description into the title view. When
            // the bean is null, this method sets nothing on the row.
            bean?.let {
                ImageLoader.loadUrlWithTransform(binding.iconView, it.img_url, 4, imageSizeDp = 90)
                binding.subtitleText.text = it.name
                binding.titleText.text = it.desc
            }
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): ItemViewHolder<SkitStoryBean> {
        return StoryViewHolder(itemView)
    }

}
