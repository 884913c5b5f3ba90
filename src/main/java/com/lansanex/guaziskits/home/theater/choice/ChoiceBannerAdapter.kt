/*
 * Shows banner images in a BannerViewPager and turns a tap on one into navigation. showBanner
 * stores the model, sets the autoplay interval and fills the pager, or hides the pager when the
 * list is null or empty. Binding and clicks both read the stored model, so before showBanner
 * accepts a list no image loads and taps do nothing.
 */
package com.lansanex.guaziskits.home.theater.choice

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import app.banner.BaseRecyclerAdapter
import com.zhpan.bannerview.BaseViewHolder
import app.common.ActivityLauncher
import app.exit.ImageLoader
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.home.theater.BannerBean
import com.lansanex.guaziskits.home.theater.BannerModel
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam
import com.zhpan.bannerview.BannerViewPager
import route.GuaziskitsRoute

class ChoiceBannerAdapter : BaseRecyclerAdapter<BannerBean>() {
    /**
     * Set only by showBanner; binding and clicks index its list by pager position.
     */
    var bannerModel: BannerModel? = null
    override fun getItemLayout(viewType: Int): Int = R.layout.item_rv_choice_banner
    override fun onBindItem(
        holder: BaseViewHolder<BannerBean>,
        bean: BannerBean,
        position: Int,
        viewType: Int
    ) {
        bannerModel?.let {
            // The image URL comes from the stored model's list at this position, not from the bean
            // passed in.
            ImageLoader.loadUrlWithTransform(
                holder.itemView.findViewById<ImageView>(R.id.iv_choice_banner), it.list?.get(position)?.img_url, 4, 600,
                0, R.color.gray_6, R.mipmap.image_placeholder_square, null
            )
        }
    }

    fun clickBanner(context: Context, position: Int) {
        bannerModel?.list?.let {
            if (it.isNotEmpty()) {
                val bean = it[position]
                // Any jump type other than 1 or 2 leaves the tap without effect.
                when (bean.jump_type) {
                    1 -> {
                        ActivityLauncher.startActivity(
                            context,
                            CommonWebActivity::class.java,
                            {
                                // The web screen reads its URL from a WebKitParam stored under the
                                // "WEBKIT_PARAMS" key.
                                bundleOf("WEBKIT_PARAMS" to WebKitParam(bean.jump_url, ""))
                            }
                        )
                    }

                    2 -> {
                        if (bean.jump_url.contains("id=")) {
                            // For example "/pages/video/index?id=123" becomes "123" and then 123.
                            // Any other text left after removing the prefix makes toIntOrNull
                            // return null, so no page opens.
                            val skitsId = bean.jump_url
                                .replace("/pages/video/index?id=", "")
                                .toIntOrNull()
                            skitsId?.let {
                                GuaziskitsRoute.openPage(
                                    context,
                                    "guaziskits://skits_play",
                                    mapOf(
                                        "skits_id" to skitsId,
                                        "skits_from" to 1
                                    )
                                )
                            }

                        }
                    }
                }

            }
        }
    }

    fun showBanner(bannerData: BannerModel, bannerView: BannerViewPager<BannerBean>) {
        if (!bannerData.list.isNullOrEmpty()) {
            // Replaced only for a non-empty list, so an empty update hides the pager but keeps the
            // previous model.
            bannerModel = bannerData
            bannerView.run {
                // play_time is in seconds, the pager counts milliseconds.
                setInterval(bannerData.play_time * 1000)
                create(bannerData.list)
                visibility = View.VISIBLE
            }
        } else {
            bannerView.visibility = View.GONE
        }
    }

    fun onPageChanged(position: Int) {
    }

}
