// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), whose ijkplayer engine is native code
// that cannot run here: one current player at a time, as in the real library, played by the
// decoder-less IjkPlayerManager; the player views report prepared / playing / paused / completed
// through their usual callbacks.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    private static GSYVideoManager instance;
    private IjkPlayerManager player;
    private GSYVideoView listener;
    private int playPosition = -22;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public GSYVideoView listener() {
        return listener;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /** Makes view the current player of url; the one before it is released. */
    public void prepare(GSYVideoView view, String url) {
        // The real library's prepare takes header, loop, speed and cache options and leaves the
        // listener to setListener; here one call does both.
        GSYVideoView old = listener;
        releaseMediaPlayer();
        if (old != null && old != view) old.onCompletion();
        listener = view;
        player = new IjkPlayerManager(url, new IjkPlayerManager.Listener() {
            @Override
            public void onPrepared() {
                if (listener == view) view.onPrepared();
            }

            @Override
            public void onCompletion() {
                if (listener == view) view.onAutoCompletion();
            }
        });
        player.prepareAsync();
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void seekTo(long ms) {
        if (player != null) player.seekTo(ms);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void releaseMediaPlayer() {
        if (player != null) player.release();
        player = null;
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYVideoView view = m.listener;
        m.listener = null;
        m.releaseMediaPlayer();
        m.playPosition = -22;
        if (view != null) view.onCompletion();
    }

    public static void onPause() {
        GSYVideoView view = instance().listener;
        if (view != null) view.onVideoPause();
    }

    public static void onResume(boolean seek) {
        GSYVideoView view = instance().listener;
        if (view != null) view.onVideoResume(seek);
    }
}
