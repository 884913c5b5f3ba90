/*
 * Called by AppStateMonitor when the app moves to the foreground or the background.
 */
package appstate.lifecycle.monitor.core;

public interface AppStateListener {

    void onForeground();

    void onBackground();
}
