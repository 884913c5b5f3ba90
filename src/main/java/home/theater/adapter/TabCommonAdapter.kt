/*
 * Recycler adapter for two-column skit grids. Each tile shows a cover, a name and a description,
 * plus a rank badge for ranked skits. The init block registers the single tile layout,
 * createViewHolder wraps each view in the inner TabCommonViewHolder, and finishLoadMore passes
 * status 3 to the load-more footer if there is one. TwoColumnDecoration spaces the tiles by
 * whether their adapter position is even or odd.
 */
package home.theater.adapter

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.theater.TabCommonSkitsBean

import app.common.DimenUtils
import app.exit.ImageLoader
import app.ui.recycler.ItemViewHolder

class TabCommonAdapter : BaseNewRecyclerAdapter<TabCommonSkitsBean>() {

    fun finishLoadMore(){
        loadMoreView?.setLoadMoreStatus(3)
    }

    init {
        addItemLayout(R.layout.tab_common_item)
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): ItemViewHolder<TabCommonSkitsBean> {
        return TabCommonViewHolder(view)
    }

    inner class TabCommonViewHolder(itemView: View) :
        ItemViewHolder<TabCommonSkitsBean>(itemView) {
        override fun bind2(position: Int, bean: TabCommonSkitsBean?) {
            super.bind2(position, bean)
            bean?.let {
                ImageLoader.loadUrlWithTransform(
                    itemView.findViewById<ImageView>(R.id.iconView),
                    it.img_url,
                    4,
                    imageSizeDp = 150,
                    loadingDrawable = R.color.white,
                    errorResDrawable = R.drawable.ic_default_error_image
                )
                itemView.findViewById<TextView>(R.id.tagText).text =it.name
                itemView.findViewById<TextView>(R.id.desc_text).text = it.desc
                val rankLevelIv = itemView.findViewById<ImageView>(R.id.rank_level_iv)
                val rankNumText = itemView.findViewById<TextView>(R.id.rank_correct_tv)
                val rankCorner = itemView.findViewById<Group>(R.id.rank_corner)
                // Only ranks 1 to 20 show the badge. The rank is set as the drawable level of
                // rank_level_iv and also as a zero-padded label, so 7 becomes "07". Any other
                // rank, such as 0 or 21, hides the whole rank_corner group.
                if (it.rank in 1..20){
                    rankLevelIv.setImageLevel(it.rank)
                    val rankStr = String.format("%02d",it.rank)
                    rankNumText.text = rankStr
                    rankCorner.visibility = View.VISIBLE
                }else{
                    rankCorner.visibility = View.GONE
                }
            }
        }
    }

    class TwoColumnDecoration : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Parity comes straight from the adapter position, with no shift for a load-more item.
            // Each side totals 16dp (12 plus 4), so both columns get the same space.
            if (position % 2 == 0) {
                // 偶数在左边
                outRect.left = DimenUtils.dpToPx(12)
                outRect.right = DimenUtils.dpToPx(4)
            } else {
                // 奇数在右边
                outRect.left = DimenUtils.dpToPx(4)
                outRect.right = DimenUtils.dpToPx(12)
            }
            // Every item gets a 15dp gap below it.
            outRect.bottom = DimenUtils.dpToPx(15)

        }
    }

}
