/*
 * Builds ClickEvent records that tie a click to the container it happened in: an activity, a
 * dialog or a popup window. Each to*Event method takes the container's rootId and name, plus its
 * createTime for activities or its showTime for dialogs and popups. Each then hands these to
 * createClickEvent, which is the only place a ClickEvent is constructed.
 */
package behavior.trace.events

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.ClickEvent
import com.wellara.behaviortrace.models.ClickInfo
import com.wellara.behaviortrace.models.DialogInfo
import com.wellara.behaviortrace.models.PopupWindowInfo

object ClickEventFactory {

    fun toActivityClickEvent(
        activityInfo: ActivityInfo,
        clickInfo: ClickInfo,
    ): ClickEvent {

        return createClickEvent(
            clickInfo = clickInfo,
            clickId = activityInfo.rootId,
            createTime = activityInfo.createTime,
            parentName = activityInfo.name
        )
    }

    fun createClickEvent(
        clickInfo: ClickInfo,
        clickId: Long,
        createTime: Long,
        parentName: String
    ): ClickEvent {
        // Both id and time come from clickTime, so two clicks with the same clickTime produce
        // events with the same id.
        return ClickEvent(
            id = clickInfo.clickTime,
            time = clickInfo.clickTime,
            name = clickInfo.name,
            parentTime = createTime,
            parentId = clickId,
            parentName = parentName,
            clickInfo = clickInfo
        )
    }




    fun toDialogClickEvent(
        dialogInfo: DialogInfo,
        clickInfo: ClickInfo,
    ): ClickEvent {

        return createClickEvent(
            clickInfo = clickInfo,
            clickId = dialogInfo.rootId,
            createTime = dialogInfo.showTime,
            parentName = dialogInfo.name
        )
    }

    fun toPopupClickEvent(
        popupWindowInfo: PopupWindowInfo,
        clickInfo: ClickInfo,
    ): ClickEvent {

        return createClickEvent(
            clickInfo = clickInfo,
            clickId = popupWindowInfo.rootId,
            createTime = popupWindowInfo.showTime,
            parentName = popupWindowInfo.name
        )
    }
}
