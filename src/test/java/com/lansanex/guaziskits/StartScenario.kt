/*
 * Drives the app from a cold launch to its home screen inside Robolectric, against the replacement
 * server on a free local port that main chooses. main sets the host property, runs the run method
 * through JUnitCore and then ends the process. run starts the server on that port, registers the
 * log provider and launches LauncherActivity. It confirms the privacy dialog and then follows each
 * activity the previous one starts until HomeActivity appears. Each screen goes through show,
 * which prints its visible texts and writes a PNG. advance and nextScreen alternate main-looper
 * idling with real sleeps so that network threads can finish between steps.
 */
package com.lansanex.guaziskits

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cylatia.log.LogProvider
import com.lansanex.guaziskits.home.HomeActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer
import java.io.File
import java.net.ServerSocket
import java.net.URI
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README): does the host's part. Robolectric boots the manifest's Application, already pointed at the replacement server; this starts that server, launches LauncherActivity, agrees to the privacy dialog and
 * follows the app to the home screen, printing what each screen shows and writing its PNG under target/start/.
 * Not a test (surefire does not pick up the name): `main` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class StartScenario {
    /**
     * Created, with its parents, when the class is instantiated; mkdirs returns false without
     * failing when the directory already exists.
     */
    private val out = File("target/start").apply { mkdirs() }

    /** The texts on screen (pages scrolled out of the pager and hidden views left out). */
    private fun texts(view: View, into: MutableList<String> = ArrayList()): List<String> {
        // A view counts only when it and its ancestors are visible and part of it lies inside the
        // window; a false result prunes the whole subtree, so a page scrolled out of the pager
        // adds nothing.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return into
        // Newlines become spaces so that each text stays on the single printed line.
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun show(name: String, root: View) {
        println("== $name shows: " + texts(root).joinToString(" | "))
        // Uses the root's laid-out size; a root with zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun run() {
        // In the sandbox, where the server drives the SDK stand-ins, on the port that main put in the host setting.
        println("replacement server on " + ReplacementServer.start(URI(System.getProperty(ReplacementServer.SETTING)).port).url)
        // Registered before any activity starts, so the app's logging finds its provider under
        // this authority.
        Robolectric.setupContentProvider(LogProvider::class.java, "com.lansanex.guaziskits.logprovider")
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Half a second of app time lets LauncherActivity show the privacy dialog before it is
        // fetched as the latest dialog.
        advance(500)
        val dialog = ShadowDialog.getLatestDialog()
        show("1-LauncherActivity-privacy", dialog.window!!.decorView)
        dialog.findViewById<Button>(R.id.btn_confirm).performClick()
        advance(2000)
        show("2-LauncherActivity-splash", launcher.window.decorView)
        // A var because the loop walks the chain, replacing each screen with the one it started.
        var screen = nextScreen(launcher).get()
        var step = 3
        while (true) {
            // The home screen gets time for its lists and their covers.
            advance(if (screen is HomeActivity) 8000 else 1000)
            show("${step++}-" + screen.javaClass.simpleName, screen.window.decorView)
            // HomeActivity ends the walk; any other screen must start another within nextScreen's
            // 20 s limit, or the run fails.
            if (screen is HomeActivity) break
            screen = nextScreen(screen).get()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The host setting goes in before Robolectric creates the Application, whose components read it (APM's hosts).
            System.setProperty(ReplacementServer.SETTING, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
            val result = JUnitCore.runClasses(StartScenario::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            println("start: " + if (result.wasSuccessful()) "home screen reached; screens in target/start/" else "FAILED")
            // The long connection's Netty threads are not daemons.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** Lets [millis] of the app's clock pass, with real time for its network threads. */
fun advance(millis: Long) {
    // Works in 100 ms steps, so remainders are dropped: 250 gives two steps and anything under 100
    // gives none. Each step idles the main looper for 100 ms of virtual time and then sleeps 10 ms
    // of real time, so advance(2000) takes about 200 ms of wall-clock time.
    repeat((millis / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The screen the app starts next, started the way the system would. */
fun nextScreen(from: Activity): ActivityController<Activity> {
    // The deadline is in wall-clock time, 20 s from now; once it passes, check throws
    // IllegalStateException naming the screen that started nothing.
    val end = System.currentTimeMillis() + 20_000
    while (shadowOf(from).peekNextStartedActivity() == null) {
        check(System.currentTimeMillis() < end) { "${from.javaClass.simpleName} started nothing" }
        advance(100)
    }
    // The peek above left the intent queued; reading nextStartedActivity consumes it, so the next
    // call sees only later starts.
    val intent = shadowOf(from).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    // setup takes the new activity through create, start, resume and visible, as the system would
    // for a launched screen.
    return Robolectric.buildActivity(type, intent).setup()
}
