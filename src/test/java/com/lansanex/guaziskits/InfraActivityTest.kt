/*
 * Opens InfraActivity directly and checks the environment and debug lines it shows. It then clicks
 * restart and waits up to 5 s of real time, running the main looper in 50 ms steps, for the screen
 * to start LauncherActivity with FLAG_ACTIVITY_CLEAR_TASK.
 */
package com.lansanex.guaziskits

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The debug screen, which nothing in the app opens: started by an intent as Android would. */
@RunWith(RobolectricTestRunner::class)
class InfraActivityTest {

    @Test
    fun debugScreenShowsTheSettingsAndRestartsTheApp() {
        val screen = Robolectric.buildActivity(InfraActivity::class.java).setup().get()
        val views = screen.binding!!
        assertEquals("当前环境：正式环境", views.envText.text.toString())
        assertEquals("is_debug -> 1", views.debugText.text.toString())

        views.restartButton.performClick()
        val end = System.currentTimeMillis() + 5_000
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val launch = shadowOf(screen).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, launch.component!!.className)
        // And-ing with the flag is nonzero only when the flag is set, so the relaunch must clear
        // the existing task.
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
