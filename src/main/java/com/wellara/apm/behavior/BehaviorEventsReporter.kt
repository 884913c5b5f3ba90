/*
 * Collects pages of behavior events from an EventBuffer, turns each event into a JSON object and
 * posts them together as one "data" array through RetrofitManager to BehaviorReportApi. run()
 * takes a page from the pool and passes it to submitReport, which moves the work onto the IO
 * dispatcher so the caller never waits on the network. startReport works out the user id, builds
 * the request and sends it. It calls batch.commit() only when the response has dm_error 0, and
 * calls batch.release() when the report is skipped, fails or throws. The user id is cached across
 * calls in an AtomicLong.
 */
package com.wellara.apm.behavior

import app.behavior.BehaviorReportApi
import app.behavior.EventBuffer
import com.wellara.apm.IKApm
import com.wellara.apm.base.ScheduleHandlerTask
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.BaseResult
import com.wellara.behaviortrace.models.ActivityCreateEvent
import com.wellara.behaviortrace.models.ActivityDestroyEvent
import com.wellara.behaviortrace.models.ActivityPauseEvent
import com.wellara.behaviortrace.models.ClickEvent
import com.wellara.behaviortrace.models.CustomCreateEvent
import com.wellara.behaviortrace.models.CustomDestroyEvent
import com.wellara.behaviortrace.models.CustomPauseEvent
import com.wellara.behaviortrace.models.DialogDismissEvent
import com.wellara.behaviortrace.models.DialogShowEvent
import com.wellara.behaviortrace.models.FragmentCreateEvent
import com.wellara.behaviortrace.models.FragmentDestroyEvent
import com.wellara.behaviortrace.models.FragmentPauseEvent
import com.wellara.behaviortrace.models.PopupWindowDismissEvent
import com.wellara.behaviortrace.models.PopupWindowShowEvent
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

internal class BehaviorEventsReporter(private val eventsPool: EventBuffer) : Runnable {
    /**
     * Wraps the IO dispatcher as a plain Executor so submitReport can run startReport off the
     * calling thread. It is created lazily, on the first report.
     */
    private val ioExecutor: Executor by lazy {
        Dispatchers.IO.asExecutor()
    }

    val scheduleTask: ScheduleHandlerTask by lazy {
        ScheduleHandlerTask(task = this)
    }

    /**
     * Zero means no user id has been cached yet. startReport asks IKApm again while the value is
     * zero or below and stores whatever that call returns.
     */
    val userId = AtomicLong(0L)

    /**
     * Returns at once. From here the background task decides whether the batch is committed or
     * released.
     */
    fun submitReport(batch: EventBuffer.Batch) {
        ioExecutor.execute {
            startReport(batch)
        }
    }

    private fun startReport(batch: EventBuffer.Batch) {
        var user = userId.get()
        if (user <= 0L) {
            user = IKApm.getUserId()
            userId.set(user)
        }
        // The whole batch is reported under its first event's session. An empty batch gives null
        // here and is skipped in the same way as an unknown user.
        val sessionId = batch.events.firstOrNull()?.sessionId
        if (sessionId == null || user <= 0L) {
            IKLog.d("APM_BEHAVIOR", "User not login, skip report")
            batch.release()
        } else {
            try {
                val eventArray = JSONArray()
                batch.events.forEach { event ->
                    val json = JSONObject()
                    // fillCommonFields is an extension declared inside Plugin, so it can only be
                    // called within that scope.
                    with(Plugin) { json.fillCommonFields() }
                    json.put("sdkVersion", "2.4.8")
                    json.put("eventType", "USERINFO")
                    json.put("userId", user)
                    // Session and scene ids are prefixed with the user id. For example, user 42
                    // and session "s1" give "42_s1".
                    json.put("sessionId", "${user}_${sessionId}")
                    json.put("createTime", event.eventTime.toString())
                    json.put("sceneId", "${user}_${event.sceneId}")
                    json.put("sceneName", event.sceneName)

                    // Maps the event class to a scene type. Any event type not listed gets null,
                    // and org.json's put with a null value leaves the key out.
                    val sceneType = when (event) {
                        is ActivityCreateEvent,
                        is ActivityPauseEvent,
                        is ActivityDestroyEvent -> "Activity"

                        is FragmentCreateEvent,
                        is FragmentPauseEvent,
                        is FragmentDestroyEvent -> "Fragment"

                        is DialogShowEvent,
                        is DialogDismissEvent -> "Dialog"

                        is PopupWindowShowEvent,
                        is PopupWindowDismissEvent -> "PopupWindow"

                        is CustomCreateEvent,
                        is CustomPauseEvent,
                        is CustomDestroyEvent -> "Custom"

                        is ClickEvent -> "Click"
                        else -> null
                    }
                    json.put("sceneType", sceneType)
                    // Click events count as "Create", and pause events are reported as "Visible".
                    // Unlisted types again leave the key out.
                    val sceneActionType = when (event) {
                        is ActivityCreateEvent,
                        is FragmentCreateEvent,
                        is DialogShowEvent,
                        is PopupWindowShowEvent,
                        is CustomCreateEvent,
                        is ClickEvent -> "Create"

                        is ActivityDestroyEvent,
                        is FragmentDestroyEvent,
                        is DialogDismissEvent,
                        is PopupWindowDismissEvent,
                        is CustomDestroyEvent -> "Destroy"

                        is ActivityPauseEvent,
                        is FragmentPauseEvent,
                        is CustomPauseEvent -> "Visible"
                        else -> null
                    }
                    json.put("sceneActionType", sceneActionType)

                    // The parent fields are added only when the event has them, so top-level
                    // scenes carry neither key.
                    if (event.parentSceneId != null) {
                        json.put("parentSceneId", "${user}_${event.parentSceneId}")
                    }
                    if (event.parentSceneName != null) {
                        json.put("parentSceneName", event.parentSceneName)
                    }

                    // Dialog and popup dismiss events expose the property named visibleDurations.
                    // Show, create and click events have no duration, so the key is not sent for
                    // them.
                    val visibleDuration = when (event) {
                        is ActivityPauseEvent -> event.visibleDuration
                        is ActivityDestroyEvent -> event.visibleDuration
                        is FragmentPauseEvent -> event.visibleDuration
                        is FragmentDestroyEvent -> event.visibleDuration
                        is DialogDismissEvent -> event.visibleDurations
                        is PopupWindowDismissEvent -> event.visibleDurations
                        is CustomPauseEvent -> event.visibleDuration
                        is CustomDestroyEvent -> event.visibleDuration
                        else -> null
                    }
                    if (visibleDuration != null) {
                        // Like createTime, the duration is sent as a string rather than a number.
                        json.put("visibleDuration", visibleDuration.toString())
                    }

                    if (event is ClickEvent) {
                        val clickInfo = JSONObject()
                        clickInfo.put("idName", event.clickInfo.viewIdName)
                        clickInfo.put("textInfo", event.clickInfo.clickText)
                        json.put("clickInfo", clickInfo)
                    }
                    eventArray.put(json)
                }
                val bodyJson = JSONObject()
                bodyJson.put("data", eventArray)

                // onError turns a thrown request error into a BaseResult with code -1. That result
                // then takes the failure branch below instead of escaping as an exception.
                val result = RetrofitManager.execute<BehaviorReportApi, BaseResult<*>, BaseResult<*>?>(
                    BehaviorReportApi::class.java,
                    api = {
                        val body = bodyJson.toString().toRequestBody("application/json".toMediaType())
                        behaviorReport(body = body)
                    },
                    onSuccess = { it },
                    onFailure = { it },
                    onError = {
                        IKLog.e("APM_BEHAVIOR", "Report Behavior events error", it)
                        BaseResult(-1, it.message ?: "", null)
                    }
                )

                // Only dm_error 0 counts as success. A null result or any other code leads to
                // release.
                if (result?.dm_error == 0) {
                    IKLog.d("APM_BEHAVIOR", "Report behavior events success: ${batch.events}")
                    IKApm.logger.info("上报" + batch.events.size + "个用户行为事件成功")
                    batch.commit()
                } else {
                    IKLog.d("APM_BEHAVIOR", "Report behavior events fail: ${batch.events}")
                    IKApm.logger.error("上报" + batch.events.size + "个用户行为事件失败 -> " + result?.error_msg, true)
                    batch.release()
                }
            } catch (e: Throwable) {
                batch.release()
            }
        }
    }

    override fun run() {
        // A null page means nothing is waiting to be reported. Otherwise the page is reported
        // asynchronously and run() returns immediately.
        eventsPool.takePage()?.let {
            IKLog.d("APM_BEHAVIOR", "StartReport by task: ${it.events}")
            submitReport(it)
        }
    }
}
