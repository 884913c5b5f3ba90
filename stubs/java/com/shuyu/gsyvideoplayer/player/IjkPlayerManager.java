// Stand-in for GSYVideoPlayer's ijkplayer engine (native code that cannot run here): it decodes
// nothing, but keeps the url, the play state and a position that runs with the main looper's
// clock, and reports prepared and completed through GSYVideoManager. A media's length is unknown
// to it: DEFAULT_DURATION_MS unless a test set it with setMediaDuration.
package com.shuyu.gsyvideoplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class IjkPlayerManager implements IPlayerManager {
    /**
     * The real engine reads a media's length from the stream; this 60-second default covers every
     * url not set through setMediaDuration.
     */
    public static final long DEFAULT_DURATION_MS = 60_000L;
    private static final Map<String, Long> DURATIONS = new HashMap<>();
    private static int logLevel;

    public interface Listener {
        void onPrepared();

        void onCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String url;
    private final long duration;
    private final Listener listener;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private long startedAt;
    private final Runnable complete = this::complete;

    public IjkPlayerManager(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
        Long d = url == null ? null : DURATIONS.get(url);
        this.duration = d == null ? DEFAULT_DURATION_MS : d;
    }

    /**
     * This only stores the level, which nothing here reads; the real call sets ijkplayer's native
     * log level.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Stand-in only: the length of the media at url, as a test sets it. */
    public static void setMediaDuration(String url, long durationMs) {
        DURATIONS.put(url, durationMs);
    }

    public String getUrl() {
        return url;
    }

    public void prepareAsync() {
        // Preparing here always succeeds on the next main-loop turn, whatever the url; the real
        // engine opens the stream and can report an error.
        handler.post(() -> {
            if (released) return;
            prepared = true;
            listener.onPrepared();
        });
    }

    public void start() {
        if (!prepared || released || playing) return;
        if (position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, duration - position);
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public void seekTo(long ms) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(ms, duration));
        if (wasPlaying) start();
    }

    public void release() {
        pause();
        released = true;
        handler.removeCallbacks(complete);
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) return position;
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    private void complete() {
        if (released) return;
        position = duration;
        playing = false;
        listener.onCompletion();
    }
}
