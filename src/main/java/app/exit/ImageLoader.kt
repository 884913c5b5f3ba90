/*
 * Loads images into ImageViews with Glide, and skips the load when the view has no context or
 * belongs to a finishing or destroyed activity. Before a URL load, the link goes through
 * buildScaledUrl, which wraps plain http(s) images in a scaleImage request with pixel sizes
 * converted from the given dp values. Each URL load also gets a fallback from buildRequest that
 * uses the unscaled link, so a failed scaled load retries the original address, while non-http
 * links fall back to the error drawable. The ImageView extensions at the end call these methods
 * and take the rounded-corner path only when a corner radius is given.
 */
package app.exit

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import app.lib.core.network.http.HttpClient
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.net.URLEncoder

object ImageLoader {

    // The scaleImage endpoint; the host setting points it at the replacement server.
    private val scaleImageUrl: String
        get() = HttpClient.serverUrl("https://imagescale.example/imageproxy2/dimgm/scaleImage")

    @JvmStatic
    fun loadResource(
        view: ImageView?,
        @DrawableRes @RawRes resId: Int
    ) {
        // A null result means the view can't be used. A non-null result also means view is
        // non-null, which the !! below relies on.
        view.isViewAlive() ?: return
        Glide.with(view!!)
            .load(resId)
            .into(view)
    }

    @JvmStatic
    fun loadUrl(
        view: ImageView?,
        url: String?,
        width: Int = 0,
        height: Int = 0,
        @DrawableRes placeholderRes: Int = 0,
        @DrawableRes errorRes: Int? = null
    ) {
        view.isViewAlive() ?: return
        // placeholderRes defaults to 0. When errorRes is null, placeholderRes is used as the
        // fallback's error resource.
        Glide.with(view!!)
            .load(url.buildScaledUrl(width, height))
            .placeholder(placeholderRes)
            .error(buildRequest(view = view, url = url, errorRes = errorRes ?: placeholderRes))
            .into(view)
    }

    @JvmStatic
    fun loadUrlWithOptions(
        view: ImageView?,
        url: String?,
        width: Int = 0,
        height: Int = 0,
        @DrawableRes placeholderRes: Int = 0,
        @DrawableRes errorRes: Int? = null
    ) {
        view.isViewAlive() ?: return
        Glide.with(view!!)
            .load(url.buildScaledUrl(width, height))
            .apply(RequestOptions().centerCrop().dontAnimate())
            .placeholder(placeholderRes)
            .error(buildRequest(view = view, url = url, errorRes = errorRes ?: placeholderRes))
            .into(view)
    }

    @JvmStatic
    fun loadUrlWithTransform(
        view: ImageView?,
        url: String?,
        radius: Int = 0,
        imageSizeDp: Int = 0,
        height: Int = 0,
        @DrawableRes loadingDrawable: Int = 0,
        @DrawableRes errorResDrawable: Int? = null,
        listener: RequestListener<Drawable>? = null
    ) {
        view.isViewAlive() ?: return
        // imageSizeDp is passed as the width to scale. radius is converted from dp to pixels
        // before RoundedCorners. The listener is attached only to the main request, not to the
        // fallback.
        Glide.with(view!!)
            .load(url.buildScaledUrl(imageSizeDp, height))
            .apply(RequestOptions().transform(RoundedCorners(radius.dpToPx())))
            .placeholder(loadingDrawable)
            .listener(listener)
            .error(buildRequest(view = view, url = url, errorRes = errorResDrawable ?: loadingDrawable))
            .into(view)
    }

    // Null when the view or its context is missing, or its activity is finishing or destroyed.
    private fun ImageView?.isViewAlive(): Boolean? {
        (this?.context ?: return null).also {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (it is Activity && (it.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && it.isDestroyed))) {
                return null
            }
        }
        return true
    }

    private fun Int.dpToPx(): Int {
        // Uses the system display metrics, not the view's context. At density 3.0, 16 becomes 48,
        // and toInt drops any fraction.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
    }

    private fun String?.buildScaledUrl(width: Int?, height: Int?): String? {
        // A null url becomes an empty string.
        val url = this ?: return ""
        // Non-http links, and any url containing .gif or .webp anywhere (case-insensitive), are
        // loaded as given.
        if (!url.startsWith("http", true) || url.contains(".gif", true) || url.contains(".webp", true)) {
            return url
        }
        // A link that already goes through the endpoint is not wrapped a second time.
        if (url.contains(scaleImageUrl)) {
            return url
        }
        if (width == null && height == null) {
            return url
        }
        val w = width ?: 0
        val h = height ?: 0
        // If both sizes are zero or negative, no scaling was asked for.
        if (w <= 0 && h <= 0) {
            return url
        }

        val params = StringBuilder()
        params.append("url=${URLEncoder.encode(url, "UTF-8")}")
        if (w > 0) {
            params.append("&w=${w.dpToPx()}")
        }
        if (h > 0) {
            params.append("&h=${h.dpToPx()}")
        }
        return "$scaleImageUrl?$params"
    }

    // Fallback request: the unscaled url for plain http(s) links, otherwise the error resource.
    private fun buildRequest(view: ImageView, url: String?, @DrawableRes errorRes: Int?): RequestBuilder<Drawable> {
        // A link already pointing at the endpoint gets only the error resource, because its
        // unscaled form is the same proxy request.
        return if ((url ?: "").startsWith(scaleImageUrl)) {
            Glide.with(view)
                .load(errorRes)
        } else if ((url ?: "").startsWith("http", true)) {
            Glide.with(view)
                .load(url)
        } else {
            Glide.with(view)
                .load(errorRes)
        }
    }
}

/**
 * Height is always 0, so only the width is scaled. A positive cornerRadius selects the
 * rounded-corner load.
 */
fun ImageView.loadUrl(
    url: String?,
    cornerRadius: Int = 0,
    width: Int = 0,
    @DrawableRes loadingRes: Int = 0,
    @DrawableRes errorRes: Int? = null
) = if (cornerRadius > 0) ImageLoader.loadUrlWithTransform(this, url, cornerRadius, width, 0, loadingRes, errorRes)
else ImageLoader.loadUrl(this, url, width, 0, loadingRes, errorRes)

fun ImageView.loadResource(@DrawableRes resId: Int) = ImageLoader.loadResource(this, resId)
