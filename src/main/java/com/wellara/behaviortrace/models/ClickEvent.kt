/*
 * Backs Event's scene fields with getters over its own fields; for example, eventTime returns
 * time. parentSceneId is never null here, and sessionId defaults to BehaviorTrace.sessionId as
 * read at construction.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep
import com.wellara.behaviortrace.BehaviorTrace

/**
 * 点击事件，父场景是点击所在的页面、Fragment、弹窗或浮层
 */
@Keep
data class ClickEvent(
    val id: Long,
    val time: Long,
    val name: String,
    val parentTime: Long,
    val parentId: Long,
    val parentName: String,
    val clickInfo: ClickInfo,
    override val sessionId: Long = BehaviorTrace.sessionId,
) : Event() {
    override val eventTime: Long get() = time
    override val sceneId: Long get() = id
    override val sceneName: String get() = name
    override val parentSceneId: Long get() = parentId
    override val parentSceneName: String get() = parentName
}
