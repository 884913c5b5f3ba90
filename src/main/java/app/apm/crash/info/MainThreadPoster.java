/*
 * Gives APM one handler on the main looper and one background HandlerThread. The worker is started
 * when the class loads, and workerThread starts a new one if it has died, so callers such as
 * LagAnrTracer always get a live looper.
 */
package app.apm.crash.info;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * APM 的主线程 Handler 与后台工作线程
 */
public final class MainThreadPoster {
    public static final MainThreadPoster instance = new MainThreadPoster();
    public static volatile HandlerThread handlerThread = startThread();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return instance.handler;
    }

    public static HandlerThread workerThread() {
        // A thread that has quit or ended is replaced before being returned, so handlers built on
        // it keep running.
        if (!handlerThread.isAlive()) resetThread();
        return handlerThread;
    }

    public static synchronized void resetThread() {
        handlerThread = startThread();
    }

    private static HandlerThread startThread() {
        HandlerThread thread = new HandlerThread("APM-Worker");
        thread.start();
        return thread;
    }
}
