/*
 * Common shape of every trace event: when it happened, which scene, its optional parent, and the
 * session.
 */
package com.wellara.behaviortrace.models

/**
 * 用户行为事件；场景是页面、Fragment、弹窗、浮层或点击
 */
abstract class Event {
    abstract val eventTime: Long
    abstract val sceneId: Long
    abstract val sceneName: String
    abstract val parentSceneId: Long?
    abstract val sessionId: Long
    abstract val parentSceneName: String?
}
