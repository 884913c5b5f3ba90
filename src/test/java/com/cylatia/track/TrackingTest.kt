/*
 * Sends tracking beans through Trackers after AnalyticsInit's onAppCreate and onAppReady, then
 * reads back what the TrackerLogServer module received. It checks three behaviours: real-time
 * events arrive with only their declared fields and with priority 3, batched heartbeats go up
 * together in one upload, and a refused upload leaves its record in the tracker's storage. The
 * tests call onAppReady again whenever they need queued records sent.
 */
package com.cylatia.track

import android.app.Application
import app.bootstrap.AnalyticsInit
import com.google.gson.JsonObject
import com.infra.core.base.app.AppHelper
import com.lansanex.guaziskits.trackbean.GuaZiMainPageClickTrack
import com.lansanex.guaziskits.trackbean.GuaZiPopShowTrack
import com.lansanex.guaziskits.trackbean.HeartBeatTrack
import com.quavatro.ingkee.tracker.model.TrackerPriority
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ReplacementServer
import server.TrackerLogServer

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private lateinit var server: ReplacementServer
    private lateinit var tracker: TrackerLogServer
    private lateinit var app: Application
    private val analytics = AnalyticsInit()

    @Before
    fun start() {
        server = ReplacementServer.shared
        tracker = server.module()
        app = RuntimeEnvironment.getApplication()
        AppHelper.initCore(app)
        analytics.onAppCreate(app)
        analytics.onAppReady(app)
    }

    @After
    fun stop() {
        // refuseUploads sits on the shared server module, so it is reset after each test.
        tracker.refuseUploads = false
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The loop only sleeps and never runs the main looper, so only work on other threads can
        // make the condition true.
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(what())
    }

    /**
     * Picks the latest record with the prefixed event id whose md_einfo field has the given value,
     * so records with other values from earlier runs are skipped; the result is null when none
     * match.
     */
    private fun record(eid: String, field: String, value: Int): JsonObject? = tracker.records.lastOrNull {
        it["md_eid"].asString == "YOUR_BIZ_ID_$eid" && it.getAsJsonObject("md_einfo")[field]?.asInt == value
    }

    @Test
    fun realTimeEventReachesTheServerWithItsDeclaredFields() {
        Trackers.sendTrackData(GuaZiMainPageClickTrack(tab_type = 2, click_pos = 2901))
        waitFor { record("guazi_main_page_click", "click_pos", 2901) != null }

        val event = record("guazi_main_page_click", "click_pos", 2901)!!
        assertEquals("click", event["md_etype"].asString)
        val info = event.getAsJsonObject("md_einfo")
        // Checked from the declared set's side, md_einfo may hold fewer fields than declared but
        // never an extra one.
        assertTrue(setOf("skits_id", "tab_type", "click_pos").containsAll(info.keySet()))
        assertEquals(2, info["tab_type"].asInt)
        val upload = tracker.uploads.first { it.records.contains(event) }
        // The upload that carried this event must have md_priority 3 in its query.
        assertEquals("3", upload.query["md_priority"])
    }

    @Test
    fun batchedEventsGoInOneUploadAtTheNextFlush() {
        val before = tracker.uploads.size
        Trackers.sendTrackData(HeartBeatTrack())
        Trackers.sendTrackData(HeartBeatTrack())
        analytics.onAppReady(app)
        // Two heartbeats inside a single upload after the mark show they were batched rather than
        // sent one by one.
        waitFor { tracker.uploads.drop(before).any { up -> up.records.count { it["md_eid"].asString == "YOUR_BIZ_ID_basic_heartbeat" } >= 2 } }
    }

    @Test
    fun refusedUploadKeepsTheRecordsForTheNextTry() {
        tracker.refuseUploads = true
        Trackers.sendTrackData(GuaZiPopShowTrack(skits_id = 777, pop_type = 3))
        // Reaches into the tracker library's persistence strategy to get the storage used for
        // Normal priority.
        val storage = com.quavatro.ingkee.tracker.Trackers.getInstance().trackerDataPersistenceStrategy!!
            .decideStorage(TrackerPriority.Normal)
        // The record may sit in either zone, so the search looks for its JSON text containing
        // "skits_id":777.
        waitFor { (storage.normalStorageZone.allValues + storage.accumulationZone.allValues).any { "\"skits_id\":777" in it } }
        // Stored locally yet absent on the server shows that the refusal kept the record.
        assertTrue(record("guazi_pop_show", "skits_id", 777) == null)

        tracker.refuseUploads = false
        analytics.onAppReady(app)
        waitFor { record("guazi_pop_show", "skits_id", 777) != null }
    }
}
