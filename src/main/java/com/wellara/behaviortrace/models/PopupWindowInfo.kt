/*
 * Record PopupWindowTracker builds for each shown window, with rootId and showTime both set to the
 * show moment.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class PopupWindowInfo(
    val rootId: Long,
    val name: String,
    val showTime: Long,
    val clickInfos: List<ClickInfo>,
    val parentId: Long?,
    val parentName: String?,
)
