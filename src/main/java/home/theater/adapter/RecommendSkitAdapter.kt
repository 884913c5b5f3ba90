/*
 * Recycler adapter that shows recommended skits as tiles with an image, the skit name and a
 * part-count line whose wording depends on whether the skit has ended. It also provides a
 * decoration that spaces the tiles in three columns. Every item reports a span of 1, so each tile
 * takes one grid cell. The decoration works out each tile's column from its adapter position and
 * skips a leading load-more item.
 */
package home.theater.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.theater.RecommendSkitBean

import app.common.DimenUtils
import app.databinding.ImageTextRowBinding
import app.exit.ImageLoader
import app.resource.ResourceHelper
import app.ui.recycler.ItemViewHolder

class RecommendSkitAdapter : BaseNewRecyclerAdapter<RecommendSkitBean>() {

    init {
        addItemLayout(R.layout.recommend_skit_item)
    }

    override fun getItemSpan(position: Int): Int {
        return 1
    }

    class RecommendViewHolder(itemView: View) : ItemViewHolder<RecommendSkitBean>(itemView) {
        /**
         * Uses the shared image-text row binding, so recommend_skit_item must contain views with
         * the ids that this binding expects.
         */
        val binding = ImageTextRowBinding.bind(itemView)
        override fun bind2(position: Int, bean: RecommendSkitBean?) {
            super.bind2(position, bean)
            bean?.let {
                ImageLoader.loadUrlWithTransform(
                    binding.iconView, it.img_url, 4, imageSizeDp = 100, loadingDrawable = R.color.white, errorResDrawable = R.drawable.ic_default_error_image)

                binding.titleText.text = it.name
                // is_end chooses between the ended and updating string resources, and both are
                // formatted with all_part.
                if (it.is_end){
                    binding.subtitleText.text = ResourceHelper.getString(R.string.theater_skit_end_desc,it.all_part)
                }else{
                    binding.subtitleText.text = ResourceHelper.getString(R.string.theater_skit_update_desc,it.all_part)
                }
            }
        }
    }

    class ThreeColumnDecoration : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val viewType = parent.adapter?.getItemViewType(position)
            // Load-more items get no side offsets, only the bottom gap.
            if (viewType != -102){
                //不是loadmore
                val pos = if (parent.adapter?.getItemViewType(0) == -102){
                    position - 1
                }else{
                    position
                }
                // Outer columns get 12dp on the outside and 1dp inside, and the middle column gets
                // 6.5dp on each side. Every tile therefore has 13dp of side space in total, so the
                // columns come out equally wide.
                when (pos % 3) {
                    0 -> {
                        outRect.left = DimenUtils.dpToPx(12)
                        outRect.right = DimenUtils.dpToPx(1)
                    }
                    1 -> {
                        outRect.left = DimenUtils.dpToPxFloat(6.5f)
                        outRect.right = DimenUtils.dpToPxFloat(6.5f)
                    }
                    2 -> {
                        outRect.left = DimenUtils.dpToPx(1)
                        outRect.right = DimenUtils.dpToPx(12)
                    }
                }
            }
            // Every item, load-more included, gets a 15dp gap below it.
            outRect.bottom = DimenUtils.dpToPx(15)

        }
    }

    override fun createViewHolder(view: View,viewType:Int): ItemViewHolder<RecommendSkitBean> {
        return RecommendViewHolder(view)
    }
}
