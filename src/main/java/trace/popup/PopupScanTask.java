/*
 * Deferred task carrying a PopupWindowTracker, a PopupWindow, a View and a long, which run passes
 * unchanged to the static runClickScan helper.
 */
package trace.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.wellara.behaviortrace.traces.popupwindow.PopupWindowLifeTrace$listener$1$show$1$1$clickScanListeners$3;

public final class PopupScanTask implements Runnable {
    public final PopupWindow popupWindow;
    public final View view;
    public final long timestamp;
    public PopupWindowTracker listener;

    /**
     * Parameters map by position, not name: window is the tracker, dialog the PopupWindow, and seq
     * the stored timestamp.
     */
    public PopupScanTask(PopupWindowTracker window, PopupWindow dialog, View view, long seq) {
        listener = window;
        popupWindow = dialog;
        this.view = view;
        timestamp = seq;
    }

    @Override
    public final void run() {
        PopupWindowLifeTrace$listener$1$show$1$1$clickScanListeners$3.runClickScan(listener, popupWindow, view, timestamp);
    }
}
