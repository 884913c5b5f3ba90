/*
 * Decides which behavior events may be reported, given the configured scene names. A null list
 * allows only Activity lifecycle events. A non-null list always allows those events. It then
 * admits fragment, custom, dialog and popup events, and clicks, only when both their own scene and
 * their parent scene are listed.
 */
package app.behavior

import com.wellara.behaviortrace.models.ActivityCreateEvent
import com.wellara.behaviortrace.models.ActivityDestroyEvent
import com.wellara.behaviortrace.models.ActivityPauseEvent
import com.wellara.behaviortrace.models.ClickEvent
import com.wellara.behaviortrace.models.CustomCreateEvent
import com.wellara.behaviortrace.models.CustomDestroyEvent
import com.wellara.behaviortrace.models.CustomPauseEvent
import com.wellara.behaviortrace.models.DialogDismissEvent
import com.wellara.behaviortrace.models.DialogShowEvent
import com.wellara.behaviortrace.models.Event
import com.wellara.behaviortrace.models.FragmentCreateEvent
import com.wellara.behaviortrace.models.FragmentDestroyEvent
import com.wellara.behaviortrace.models.FragmentPauseEvent
import com.wellara.behaviortrace.models.PopupWindowDismissEvent
import com.wellara.behaviortrace.models.PopupWindowShowEvent

/**
 * Returns false for any event type that is not handled below.
 */
fun isAllowed(event: Event, sceneNames: List<String>?): Boolean {
    // A null list means no scene configuration arrived, so only Activity create, pause and destroy
    // events pass.
    if (sceneNames == null) {
        return event is ActivityCreateEvent || event is ActivityPauseEvent || event is ActivityDestroyEvent
    }

    if (event is ActivityCreateEvent || event is ActivityPauseEvent || event is ActivityDestroyEvent)
        return true

    if (event is FragmentCreateEvent || event is FragmentPauseEvent || event is FragmentDestroyEvent) {
        if (sceneNames.contains(event.sceneName)) {
            // A null parent is looked up as the empty string, so it passes only if the list holds
            // an empty entry. Example: with list [Home, Feed], a Feed fragment under Home passes,
            // but a Feed fragment with no parent does not.
            return sceneNames.contains(event.parentSceneName ?: "")
        }
        return false
    }

    if (event is CustomCreateEvent || event is CustomPauseEvent || event is CustomDestroyEvent) {
        if (sceneNames.contains(event.sceneName)) {
            return sceneNames.contains(event.parentSceneName ?: "")
        }
        return false
    }

    if (event is DialogShowEvent || event is DialogDismissEvent
        || event is PopupWindowShowEvent || event is PopupWindowDismissEvent
    ) {
        if (sceneNames.contains(event.sceneName)) {
            return sceneNames.contains(event.parentSceneName ?: "")
        }
        return false
    }
    
    // A click qualifies through either its scene name or the id name of the clicked view.
    if (event is ClickEvent && (sceneNames.contains(event.sceneName)
                    || sceneNames.contains(event.clickInfo.viewIdName))
    ) {
        // Unlike the branches above, the parent scene name is checked as is, with no empty-string
        // substitution.
        return sceneNames.contains(event.parentSceneName)
    }
    
    return false
}
