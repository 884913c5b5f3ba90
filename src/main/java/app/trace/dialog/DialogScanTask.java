/*
 * Deferred task carrying a DialogTracker, a Dialog, a View and a long, which run passes unchanged
 * to the static onDialogClick helper.
 */
package app.trace.dialog;

import android.app.Dialog;
import android.view.View;

import com.wellara.behaviortrace.traces.dialog.DialogLifeTrace$dialogListener$1$show$1$1$scanListeners$3;

public final class DialogScanTask implements Runnable {
    public final Dialog dialog;
    public final View view;
    public final long timestamp;
    public DialogTracker listener;

    /**
     * Parameters map by position, not name: dialog is the tracker, view the Dialog, timestamp the
     * View, and seq the stored timestamp.
     */
    public DialogScanTask(DialogTracker dialog, Dialog view, View timestamp, long seq) {
        this.listener = dialog;
        this.dialog = view;
        this.view = timestamp;
        this.timestamp = seq;
    }

    @Override
    public final void run() {
        DialogLifeTrace$dialogListener$1$show$1$1$scanListeners$3.onDialogClick(listener, dialog, view, timestamp);
    }
}
