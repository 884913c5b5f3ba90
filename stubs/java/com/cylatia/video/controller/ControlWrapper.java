// Stand-in for the DK-style player's control handle given to controllers (see
// com.cylatia.video.player.VideoPlayer).
package com.cylatia.video.controller;

import com.cylatia.video.player.VideoPlayer;

/**
 * Forwards each call to the player; togglePlay pauses when playing, else resumes.
 */
public class ControlWrapper {
    private final VideoPlayer<?> player;

    public ControlWrapper(VideoPlayer<?> player) {
        this.player = player;
    }

    public boolean isFullScreen() {
        return player.isFullScreen();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void togglePlay() {
        if (player.isPlaying()) player.pause(); else player.resume();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
