/*
 * Recycler adapter for category sections. Each section shows a tag title, a "more" link and up to
 * three skit tiles taken from the first three entries of its list. The init block registers the
 * single category layout, and createViewHolder hands every view to the inner CategoryViewHolder.
 * Because the holder is inner, a tile click reads the adapter's categoryClickCb at click time, so
 * the callback can be set or replaced after binding. Both "more" views send a click track event
 * and open the category detail screen for that section's tag.
 */
package home.theater.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylatia.base.recycler.BaseNewRecyclerAdapter
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.theater.CategorySkitsListBean
import com.lansanex.guaziskits.home.theater.TabCommonSkitsBean
import com.lansanex.guaziskits.home.theater.choice.TabCommonActivity
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack

import app.exit.ImageLoader
import app.ui.recycler.ItemViewHolder

class CategoryAdapter : BaseNewRecyclerAdapter<CategorySkitsListBean>() {

    /**
     * Receives the section view, the tapped skit and the section's adapter position. While it is
     * null, tile taps do nothing.
     */
    var categoryClickCb: OnItemClickListener<TabCommonSkitsBean>? = null

    /**
     * Passes status 3 to the load-more footer. Because of the safe call, nothing happens when the
     * adapter has no footer.
     */
    fun finishLoadMore(){
        loadMoreView?.setLoadMoreStatus(3)
    }

    init {
        addItemLayout(R.layout.category_item)
    }

    inner class CategoryViewHolder(itemView: View) : ItemViewHolder<CategorySkitsListBean>(itemView) {

        override fun bind2(position: Int, bean: CategorySkitsListBean?) {
            super.bind2(position, bean)
            bean?.let {
                itemView.findViewById<TextView>(R.id.category_title_text).text = it.tag_name
                // The more text and the more icon get identical listeners. Either one sends the
                // same track event and opens the detail screen with this bean's tag_name and
                // tag_id.
                itemView.findViewById<TextView>(R.id.more_text).setOnClickListener {
                    Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 2, click_pos = 242))
                    TabCommonActivity.startCategoryDetail(itemView.context,bean.tag_name,bean.tag_id)
                }
                itemView.findViewById<ImageView>(R.id.more_icon).setOnClickListener {
                    Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 2, click_pos = 242))
                    TabCommonActivity.startCategoryDetail(itemView.context,bean.tag_name,bean.tag_id)
                }
                // An empty list hides the whole section with GONE. A non-empty list sets it back
                // to VISIBLE, which matters because a recycled holder may still be hidden from an
                // earlier empty section.
                if (it.list.isNotEmpty()){
                    itemView.visibility = View.VISIBLE
                    // The first tile always shows when the list has items. Its title_text is
                    // hidden, so only the skit name appears under the image.
                    val firstBean = it.list[0]
                    itemView.findViewById<LinearLayout>(R.id.first_item_layout).visibility = View.VISIBLE
                    ImageLoader.loadUrlWithTransform(itemView.findViewById<LinearLayout>(R.id.first_item_layout).findViewById<ImageView>(R.id.icon_view),firstBean.img_url,5, imageSizeDp = 100, loadingDrawable = R.color.white, errorResDrawable = R.drawable.ic_default_error_image)
                    itemView.findViewById<LinearLayout>(R.id.first_item_layout).findViewById<TextView>(R.id.subtitle_text).text = firstBean.name
                    itemView.findViewById<LinearLayout>(R.id.first_item_layout).findViewById<TextView>(R.id.title_text).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.first_item_layout).setOnClickListener {
                        // Each listener captures its tile bean and the bind position. Rebinding
                        // the holder replaces the listener with the new section's values.
                        categoryClickCb?.onItemClick(itemView,firstBean,position)
                    }
                    // Missing tiles two and three are set INVISIBLE rather than GONE, so they keep
                    // their space in the row. For example, a list of 2 shows tiles one and two and
                    // leaves the third slot blank.
                    if (it.list.size >= 2){
                        val secondBean = it.list[1]
                        itemView.findViewById<LinearLayout>(R.id.two_item_layout).visibility = View.VISIBLE
                        ImageLoader.loadUrlWithTransform(itemView.findViewById<LinearLayout>(R.id.two_item_layout).findViewById<ImageView>(R.id.icon_view),secondBean.img_url,5, imageSizeDp = 100, loadingDrawable = R.color.white, errorResDrawable = R.drawable.ic_default_error_image)
                        itemView.findViewById<LinearLayout>(R.id.two_item_layout).findViewById<TextView>(R.id.subtitle_text).text = secondBean.name
                        itemView.findViewById<LinearLayout>(R.id.two_item_layout).findViewById<TextView>(R.id.title_text).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(R.id.two_item_layout).setOnClickListener {
                            categoryClickCb?.onItemClick(itemView,secondBean,position)
                        }
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.two_item_layout).visibility = View.INVISIBLE
                    }
                    if (it.list.size >= 3){
                        val thirdBean = it.list[2]
                        itemView.findViewById<LinearLayout>(R.id.three_item_layout).visibility = View.VISIBLE
                        ImageLoader.loadUrlWithTransform(itemView.findViewById<LinearLayout>(R.id.three_item_layout).findViewById<ImageView>(R.id.icon_view),thirdBean.img_url,5, imageSizeDp = 100, loadingDrawable = R.color.white, errorResDrawable = R.drawable.ic_default_error_image)
                        itemView.findViewById<LinearLayout>(R.id.three_item_layout).findViewById<TextView>(R.id.subtitle_text).text = thirdBean.name
                        itemView.findViewById<LinearLayout>(R.id.three_item_layout).findViewById<TextView>(R.id.title_text).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(R.id.three_item_layout).setOnClickListener {
                            categoryClickCb?.onItemClick(itemView,thirdBean,position)
                        }
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.three_item_layout).visibility = View.INVISIBLE
                    }
                }else{
                    // Only the section view's visibility changes here. The tile views keep
                    // whatever state the last bind gave them.
                    itemView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Adds nothing beyond the call to the base class.
     */
    override fun onBindViewHolder(holder: ItemViewHolder<CategorySkitsListBean>, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): ItemViewHolder<CategorySkitsListBean> {
        return CategoryViewHolder(view)
    }

}
