/*
 * Keeps episode-selection state (current part id and position, skit id, total parts, name, cover
 * URL) and works out how many 15-part tab pages the list needs.
 */
package com.lansanex.guaziskits.home.player

import com.lansanex.guaziskits.BaseViewModel

class ChoosePartViewModel : BaseViewModel() {
    /**
     * 当前的剧集id
     */
    var currentPartId:Int = 0
    var currentPartPosition:Int = 0
    var skitId:Int = 0

    /**
     * 总集数
     */
    var totalParts:Int = 0

    /**
     * 剧名
     */
    var skitName: String = ""

    /**
     * 封面图地址
     */
    var coverUrl: String = ""

    /**
     * 计算tab栏共页
     */
    fun getTabSize(totalParts: Int): Int {
        // Rounds up: 30 parts give 2 pages, 31 give 3, and 0 gives 0.
        return if (totalParts % 15 == 0) {
            totalParts / 15
        } else {
            totalParts / 15 + 1
        }
    }
}
