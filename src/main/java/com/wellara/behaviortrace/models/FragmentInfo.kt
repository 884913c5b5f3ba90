/*
 * Tree record of a fragment scene. Every list defaults to empty, so a new record holds no clicks
 * and no child changes. Child fragments are FragmentInfo again and can nest to any depth.
 */
package com.wellara.behaviortrace.models

import androidx.annotation.Keep

@Keep
data class FragmentInfo(
    val rootId: Long,
    val createTime: Long,
    val name: String,
    val parentId: Long?,
    val parentName: String?,
    val clickInfos: List<ClickInfo> = emptyList(),
    val newVisibleFragments: List<FragmentInfo> = emptyList(),
    val newInvisibleFragments: List<FragmentInfo> = emptyList(),
    val desFragments: List<FragmentInfo> = emptyList(),
    val newVisibleComponents: List<CustomComponentInfo> = emptyList(),
    val newInvisibleComponents: List<CustomComponentInfo> = emptyList(),
    val desComponents: List<CustomComponentInfo> = emptyList(),
)
