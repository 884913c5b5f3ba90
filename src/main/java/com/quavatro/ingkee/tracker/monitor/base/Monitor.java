/*
 * Lifecycle contract of a tracker watcher: start it, stop it, and ask whether it is running.
 */
package com.quavatro.ingkee.tracker.monitor.base;

/**
 * A background watcher of the tracker that can be started and stopped.
 */
public interface Monitor {

    boolean isWorking();

    void startMonitor();

    void stopMonitor();
}
