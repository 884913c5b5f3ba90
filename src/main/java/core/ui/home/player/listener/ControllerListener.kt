/*
 * Three callbacks: the first two receive the tapped View, and onZDetailClicked receives nothing.
 */
package core.ui.home.player.listener

import android.view.View

/** The older player's side buttons (CustomPlayerController): subscribe, update reminder, share. */
interface ControllerListener {
    fun onFirstClicked(v: View)

    fun onSecondClicked(v: View)

    fun onZDetailClicked()
}
