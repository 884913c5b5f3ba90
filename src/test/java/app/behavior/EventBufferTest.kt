/*
 * Checks that EventBuffer refuses events once it is full but accepts again after a taken page is
 * committed, and that a refused event never comes back.
 */
package app.behavior

import com.wellara.behaviortrace.models.ActivityCreateEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventBufferTest {
    private fun event(id: Long) = ActivityCreateEvent(sceneId = id, sceneName = "A", parentSceneId = null, sessionId = 1, parentSceneName = null)

    @Test
    fun keepsAcceptingAfterItWasFullAndAPageWasReported() {
        val buffer = EventBuffer(poolSize = 5, reportSize = 20, pageSize = 3)
        repeat(5) { assertTrue(buffer.offerEvent(event(it.toLong()))) }
        // poolSize 5 is full after ids 0 to 4, so id 5 is refused.
        assertFalse(buffer.offerEvent(event(5)))

        val page = buffer.takePage()!!
        assertEquals(listOf(0L, 1L, 2L), page.events.map { it.sceneId })
        page.commit()
        assertTrue(buffer.offerEvent(event(6)))
        // With page size 3, the leftover 3 and 4 come first, then 6; the refused 5 never appears.
        assertEquals(listOf(3L, 4L, 6L), buffer.takePage()!!.events.map { it.sceneId })
    }
}
