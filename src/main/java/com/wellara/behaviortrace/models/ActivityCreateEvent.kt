/*
 * Immutable record of an activity being created, with scene and parent-scene identity, session id
 * and optional extra text.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class ActivityCreateEvent(
    override val eventTime: Long = System.currentTimeMillis(),
    override val sceneId: Long,
    override val sceneName: String,
    override val parentSceneId: Long?,
    override val sessionId: Long,
    override val parentSceneName: String?,
    val extraInfo: String? = null,
) : Event()
