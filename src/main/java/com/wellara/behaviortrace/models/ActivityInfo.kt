/*
 * Snapshot of one activity: id, creation time and name, plus a list of clicks and lists of
 * fragments, custom components, dialogs and popup windows by state. Every list defaults to empty,
 * so the first three fields are enough to build one.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class ActivityInfo(
    val rootId: Long,
    val createTime: Long,
    val name: String,
    val clickInfos: List<ClickInfo> = emptyList(),
    val visibleFragments: List<FragmentInfo> = emptyList(),
    val invisibleFragments: List<FragmentInfo> = emptyList(),
    val destroyedFragments: List<FragmentInfo> = emptyList(),
    val visibleCustomComponents: List<CustomComponentInfo> = emptyList(),
    val invisibleCustomComponents: List<CustomComponentInfo> = emptyList(),
    val destroyedCustomComponents: List<CustomComponentInfo> = emptyList(),
    val showingDialogs: List<DialogInfo> = emptyList(),
    val dismissedDialog: List<DialogInfo> = emptyList(),
    val showingWins: List<PopupWindowInfo> = emptyList(),
    val dismissedWins: List<PopupWindowInfo> = emptyList(),
)
