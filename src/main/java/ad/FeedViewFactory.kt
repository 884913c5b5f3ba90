/*
 * Returns the ad's own view, or null when the activity is missing or finishing or the ad has no
 * view. Clicks on the view are reported to the listener, and a click on the dislike view destroys
 * the ad.
 */
package ad

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

/**
 * Builds the view of a self-rendered (non-express) feed ad: the ad's own view, with its clicks and
 * its first showing reported to the listener.
 */
object FeedViewFactory {

    fun createFeedView(
        ad: TTFeedAd,
        activity: Activity?,
        dislikeView: View?,
        listener: TTNativeAd.AdInteractionListener?,
    ): View? {
        if (activity == null || activity.isFinishing) return null
        val view = ad.adView ?: return null
        view.setOnClickListener { listener?.onAdClicked(it, ad) }
        dislikeView?.setOnClickListener { ad.destroy() }
        // Posted rather than called directly, so onAdShow is reported on a later main-thread pass,
        // after the caller has had the view back.
        view.post { listener?.onAdShow(ad) }
        return view
    }
}
