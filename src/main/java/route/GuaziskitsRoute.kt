package route

import android.content.Context
import androidx.core.os.bundleOf
import app.common.ActivityLauncher
import app.exit.IntParser
import com.lansanex.guaziskits.charge.ChargeActivity
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.home.player.SkitViewPagerPlayerActivity
import com.lansanex.guaziskits.home.theater.choice.TabCommonActivity
import java.net.URLDecoder

object GuaziskitsRoute {
    fun parseUrl(url: String?): Pair<String, Map<String, Any>>? {
        if (url == null || url.isEmpty() || !url.startsWith("guaziskits://")) {
            return null
        }
        var routeUrl = url
        val paramsMap: MutableMap<String, Any> = HashMap()
        try {
            // The whole URL is decoded before splitting, so an encoded '&' or '=' inside a value
            // becomes a separator afterwards.
            val decodedUrl = URLDecoder.decode(url, "utf-8")
            val indexParams = decodedUrl.indexOf('?')
            // 无参数时返回未解码的原始地址
            if (indexParams == -1) {
                return Pair(routeUrl, paramsMap)
            }
            routeUrl = decodedUrl.substring(0, indexParams)
            try {
                val queryParams = decodedUrl.substring(indexParams + 1)
                val splits = queryParams.split('&')
                for (split in splits) {
                    // A pair without '=' gives -1, which makes substring throw; the inner catch
                    // then ends the loop but keeps pairs already read, and a repeated key keeps
                    // its last value.
                    val indexKey = split.indexOf('=')
                    val key = split.substring(0, indexKey)
                    val value = split.substring(indexKey + 1)
                    paramsMap[key] = value
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return Pair(routeUrl, paramsMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when decoding throws; the empty route makes navigate open nothing.
        return Pair("", paramsMap)
    }

    /**
     * 路由转换
     */
    fun openPage(context: Context, targetPage: String, params: Map<String, Any>? = null) {
        // The route must match exactly, and an unmatched route launches nothing because this when
        // has no else branch.
        when (targetPage) {
            "guaziskits://home" -> {// 主页
                //Tab索引
                val tabIndex: Int = IntParser.parseIntOrDefault(params?.get("tab"))
                ActivityLauncher.startActivity(context, HomeActivity::class.java) {
                    bundleOf(
                        "tab" to tabIndex
                    )
                }
            }

            "guaziskits://skits_play" -> {// 短剧播放
                // Map values are Strings, so numeric extras go through IntParser with the defaults
                // given here.
                val skitsId: Int = IntParser.parseIntOrDefault(params?.get("skits_id"), -1)
                val skitsFrom = IntParser.parseIntOrDefault(params?.get("skits_from"), 0)
                val skitsStartFrom = IntParser.parseIntOrDefault(params?.get("skits_start_from"), -1)
                ActivityLauncher.startActivity(context, SkitViewPagerPlayerActivity::class.java) {
                    bundleOf(
                        "skits_id" to skitsId,
                        "skits_name" to (params?.get("skits_name") ?: ""),
                        "skits_from" to skitsFrom,
                        "skits_start_from" to skitsStartFrom
                    )
                }
            }

            "guaziskits://home_choice_category" -> {
                TabCommonActivity.startTab(context, "分类")
            }

            "guaziskits://home_choice_newest" -> {
                TabCommonActivity.startTab(context, "最新")
            }

            "guaziskits://home_choice_rank" -> {
                TabCommonActivity.startTab(context, "排行榜")
            }

            "guaziskits://mine_vip" -> {//会员
                // The two charge routes differ only in the integer passed to
                // ChargeActivity.launch.
                ChargeActivity.launch(context, 1)
            }

            "guaziskits://mine_charge" -> {//充值
                ChargeActivity.launch(context, 0)
            }
        }
    }

    /**
     * Returns without launching anything when parsing yields null or an empty route.
     */
    fun navigate(context: Context, url: String?) {
        val routeName = parseUrl(url)
        if (routeName == null) {
            return
        }
        val targetPage = routeName.first
        val params = routeName.second
        if (targetPage.isEmpty()) {
            return
        }
        openPage(context, targetPage, params)
    }
}
