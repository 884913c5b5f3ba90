// Stand-in for the maker's DK-style video player view (com.cylatia.video.*), whose kernel is
// native ijkplayer: it plays nothing, but keeps url, position and duration through the
// decoder-less kernel and reports its play states (0 idle, 1 preparing, 2 prepared, 3 playing,
// 4 paused, 5 completed, -1 error) to its controller and listener.
package com.cylatia.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cylatia.video.controller.ControlWrapper;
import com.cylatia.video.controller.GestureVideoController;
import com.cylatia.video.listener.OnStateChangeListener;
import com.cylatia.videokernel.impl.ijk.IjkVideoPlayer;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

/**
 * start resumes a paused player, otherwise acts only from idle, error or completed: an empty url
 * gives error, else the old kernel is released and a new one prepares, passing straight from
 * prepared to playing. Each state change reaches the controller, with progress, before the
 * listener; pause and resume act only from playing and paused.
 */
public class VideoPlayer<P> extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int PLAYER_FULL_SCREEN = 1001;
    public static final int PLAYER_NORMAL = 1002;

    private String url;
    private IjkVideoPlayer kernel;
    private GestureVideoController controller;
    private OnStateChangeListener listener;
    private int playState = STATE_IDLE;
    private boolean fullScreen;

    public VideoPlayer(Context context) {
        super(context);
    }

    public void setController(GestureVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            controller.setControlWrapper(new ControlWrapper(this));
            addView(controller, new LayoutParams(-1, -1));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (playState == STATE_PAUSED) {
            resume();
            return;
        }
        if (playState != STATE_IDLE && playState != STATE_ERROR && playState != STATE_PLAYBACK_COMPLETED) return;
        if (TextUtils.isEmpty(url)) {
            setPlayState(STATE_ERROR);
            return;
        }
        if (kernel != null) kernel.release();
        kernel = new IjkVideoPlayer(url, new IjkPlayerManager.Listener() {
            @Override
            public void onPrepared() {
                setPlayState(STATE_PREPARED);
                kernel.start();
                setPlayState(STATE_PLAYING);
            }

            @Override
            public void onCompletion() {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        setPlayState(STATE_PREPARING);
        kernel.prepareAsync();
    }

    public void pause() {
        if (playState != STATE_PLAYING) return;
        kernel.pause();
        setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (playState != STATE_PAUSED) return;
        kernel.start();
        setPlayState(STATE_PLAYING);
    }

    public void release() {
        if (kernel != null) kernel.release();
        kernel = null;
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public long getCurrentPosition() {
        return kernel == null ? 0 : kernel.getCurrentPosition();
    }

    public long getDuration() {
        return kernel == null ? 0 : kernel.getDuration();
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
            controller.setProgress((int) getDuration(), (int) getCurrentPosition());
        }
        if (listener != null) listener.onPlayStateChanged(state);
    }
}
