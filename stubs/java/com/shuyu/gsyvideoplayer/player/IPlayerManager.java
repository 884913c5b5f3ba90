// Stand-in for GSYVideoPlayer's player engine interface (see GSYVideoManager).
package com.shuyu.gsyvideoplayer.player;

/**
 * There are only three reads here; the real interface also starts, pauses, seeks and releases.
 */
public interface IPlayerManager {
    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();
}
