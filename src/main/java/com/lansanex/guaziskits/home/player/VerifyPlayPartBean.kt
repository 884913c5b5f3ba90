/*
 * Holds the play-check response for one episode: a resource URL and a numeric state that partState
 * maps onto SkitPlayViewModel.SkitPartState.
 */
package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

data class VerifyPlayPartBean(
    val resource_url: String,
    val state: Int
) : ProguardKeep {
    /**
     * Values -1, 0, 1 and 2 map to no-play, free, bought and VIP-only; any other value also maps
     * to PART_NO_PLAY, so state 5 gives PART_NO_PLAY.
     */
    val partState: SkitPlayViewModel.SkitPartState
        get() = when (state) {
            -1 -> {
                SkitPlayViewModel.SkitPartState.PART_NO_PLAY
            }
            0 -> {
                SkitPlayViewModel.SkitPartState.PART_FREE
            }
            1 -> {
                SkitPlayViewModel.SkitPartState.PART_HAS_BUY
            }
            2 -> {
                SkitPlayViewModel.SkitPartState.PART_ONLY_VIP
            }
            else -> {
                SkitPlayViewModel.SkitPartState.PART_NO_PLAY
            }
        }
}
