/*
 * Immutable record of an activity being destroyed, with scene and parent-scene identity, session
 * id and its visible duration.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class ActivityDestroyEvent(
    override val eventTime: Long = System.currentTimeMillis(),
    override val sceneId: Long,
    override val sceneName: String,
    override val parentSceneId: Long?,
    override val sessionId: Long,
    override val parentSceneName: String?,
    val visibleDuration: Long
) : Event()
