package app.push

import account.data.PushCallback
import account.data.PushFacade
import android.content.Context
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun passThroughWithRepeatedTaskIdIsHandledOnce() {
        val app = RuntimeEnvironment.getApplication()
        val handled = mutableListOf<String>()
        val callback = object : PushCallback {
            override fun onPassThrough(context: Context, channelType: Int, json: JSONObject) {
                handled += "$channelType:${json.optString("taskid")}"
            }

            override fun onNotificationLink(context: Context, channelType: Int, link: String) = Unit
        }
        PushFacade.getInstance().addCallback(callback)
        try {
            val first = UUID.randomUUID().toString()
            val second = UUID.randomUUID().toString()
            MiPushClient.deliverPassThrough(app, """{"taskid":"$first","type":"1"}""")
            MiPushClient.deliverPassThrough(app, """{"taskid":"$first","type":"1"}""")
            PushClient.getInstance(app).deliverTransmission("""{"taskid":"$first","type":"1"}""")
            PushClient.getInstance(app).deliverTransmission("""{"taskid":"$second","type":"1"}""")
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("3:$first", "10:$second"), handled)
        } finally {
            PushFacade.getInstance().getCallbacks().remove(callback)
        }
    }
}
