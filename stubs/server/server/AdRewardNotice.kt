/*
 * Part of the replacement backend: the ad network's server-to-server reward notice. The ad SDK
 * stand-in reports each reward a watched ad grants (TTAdSdk.setRewardCallback); this hands it to the
 * app server's reward endpoint, as the ad platform's callback would, before the app verifies the
 * part again.
 */
package server

import com.bytedance.sdk.openadsdk.TTAdSdk
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class AdRewardNotice(server: ReplacementServer) {
    init {
        TTAdSdk.setRewardCallback { userId, _, extra ->
            val query = "user_id=${URLEncoder.encode(userId ?: "", "UTF-8")}&extra=${URLEncoder.encode(extra ?: "{}", "UTF-8")}"
            (URL("${server.url}/api/ad/reward/verify?$query").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                inputStream.use { it.readBytes() }
                disconnect()
            }
        }
    }
}
