/*
 * Describes one clicked view; name prefers clickLabel and falls back to viewIdName when the label
 * is null.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class ClickInfo(
    val viewClass: String,
    val viewId: Int,
    val viewIdName: String,
    val clickTime: Long,
    val clickText: String,
    val clickLabel: String?,
) {
    val name: String
        get() = clickLabel ?: viewIdName
}
