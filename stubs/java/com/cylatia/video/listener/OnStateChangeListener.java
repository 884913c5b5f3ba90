// Stand-in for the DK-style player's state listener (see com.cylatia.video.player.VideoPlayer).
package com.cylatia.video.listener;

public interface OnStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
