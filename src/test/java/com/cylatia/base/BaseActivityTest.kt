/*
 * Checks shared screen behaviour through CommonWebActivity, built with a WebKitParam extra under
 * the WEBKIT_PARAMS key. It verifies that the binding's root is the content view, and that the
 * title reaches the status text. It also checks that the status bar uses base_background with the
 * light-status-bar flag set, and that pausing the screen finishes an action mode it has open. Both
 * tests first take the activity to the resumed state with Robolectric's setup().
 */
package com.cylatia.base

import android.content.Intent
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.webview.CommonWebActivity
import com.lansanex.guaziskits.webview.WebKitParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @Test
    fun aScreenOpensWithItsBindingAndStatusBarStyling() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
            .putExtra("WEBKIT_PARAMS", WebKitParam("https://example.org/a", "用户协议"))
        val activity = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()

        val binding = activity.binding!!
        // assertSame demands the very same instance: the first child of android.R.id.content must
        // be binding.root, so setContentView received the binding's view.
        assertSame(binding.root, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("用户协议", binding.statusText.text.toString())
        val window = activity.window
        assertEquals(ContextCompat.getColor(activity, R.color.base_background), window.statusBarColor)
        // Masking with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives 0 when the flag is clear, so a
        // nonzero result means the bar is styled light.
        assertNotEquals(0, window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    @Test
    fun leavingAScreenFinishesTheActionModeItHasOpen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
            .putExtra("WEBKIT_PARAMS", WebKitParam("https://example.org/a", "用户协议"))
        val screen = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup()
        var finished = false
        // onCreateActionMode returns true, so the mode actually starts and later has something to
        // finish.
        screen.get().binding!!.root.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) { finished = true }
        })
        // Pausing alone, with no stop or destroy, must already reach onDestroyActionMode.
        screen.pause()
        assertTrue(finished)
    }
}
