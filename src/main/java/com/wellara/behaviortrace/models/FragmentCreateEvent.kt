/*
 * Event with no duration of its own; data class equality compares all six fields, eventTime
 * included.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class FragmentCreateEvent(
    override val eventTime: Long = System.currentTimeMillis(),
    override val sceneId: Long,
    override val sceneName: String,
    override val parentSceneId: Long?,
    override val sessionId: Long,
    override val parentSceneName: String?,
) : Event()
