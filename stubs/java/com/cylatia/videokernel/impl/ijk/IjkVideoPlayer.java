// Stand-in for the maker's ijkplayer kernel of its DK-style player (native code that cannot run
// here): it hands on to GSYVideoPlayer's decoder-less IjkPlayerManager stand-in, which keeps url,
// position and duration and reports prepared and completed.
package com.cylatia.videokernel.impl.ijk;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

public class IjkVideoPlayer {
    private final IjkPlayerManager engine;

    public IjkVideoPlayer(String url, IjkPlayerManager.Listener listener) {
        engine = new IjkPlayerManager(url, listener);
    }

    public void prepareAsync() {
        engine.prepareAsync();
    }

    public void start() {
        engine.start();
    }

    public void pause() {
        engine.pause();
    }

    public void seekTo(long ms) {
        engine.seekTo(ms);
    }

    public void release() {
        engine.release();
    }

    public boolean isPlaying() {
        return engine.isPlaying();
    }

    public long getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    public long getDuration() {
        return engine.getDuration();
    }
}
