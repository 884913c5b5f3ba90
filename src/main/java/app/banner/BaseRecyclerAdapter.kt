/*
 * Bridges the banner library's adapter to a subclass: the layout id comes from getItemLayout, and
 * binding goes to onBindItem.
 */
package app.banner

import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * Banner page adapter: the subclass gives each page's layout and binds its item.
 */
abstract class BaseRecyclerAdapter<T> : BaseBannerAdapter<T>() {

    abstract fun getItemLayout(viewType: Int): Int

    abstract fun onBindItem(holder: BaseViewHolder<T>, bean: T, position: Int, viewType: Int)

    override fun getLayoutId(viewType: Int): Int = getItemLayout(viewType)

    /**
     * The view type is taken from the holder, and pageSize is not passed on.
     */
    override fun bindData(holder: BaseViewHolder<T>, data: T, position: Int, pageSize: Int) =
        onBindItem(holder, data, position, holder.itemViewType)
}
