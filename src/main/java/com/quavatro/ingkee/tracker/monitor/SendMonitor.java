/*
 * Watches send outcomes by registering itself as the global callback on each supplied send
 * strategy while started. A success sets the recent-success flag and a failure clears it, while
 * retries leave it unchanged, so hasRecentSuccess reflects the latest success or failure reported.
 * Start and stop are guarded by an atomic flag, so repeated calls register or unregister at most
 * once per transition.
 */
package com.quavatro.ingkee.tracker.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.monitor.base.Monitor;
import com.quavatro.ingkee.tracker.send.base.SendCallback;
import com.quavatro.ingkee.tracker.send.base.SendStrategy;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SendMonitor implements SendCallback, Monitor {

    @NonNull
    private final AtomicBoolean mWorkingFlag = new AtomicBoolean(false);
    @NonNull
    private final AtomicBoolean mRecentSuccessFlag = new AtomicBoolean(false);
    @NonNull
    private final SendStrategy[] mSendStrategies;

    /**
     * The array is kept as passed, not copied; null entries are skipped when registering and
     * unregistering.
     */
    public SendMonitor(@NonNull SendStrategy[] sendStrategies) {
        mSendStrategies = sendStrategies;
    }

    public boolean hasRecentSuccess() {
        return mRecentSuccessFlag.get();
    }

    @Override
    public boolean isWorking() {
        return mWorkingFlag.get();
    }

    @Override
    public void onSuccess() {
        mRecentSuccessFlag.set(true);
    }

    @Override
    public void onFailure(@NonNull String reason) {
        mRecentSuccessFlag.set(false);
    }

    @Override
    public void onRetry(@NonNull String reason) {

    }

    @Override
    public void startMonitor() {
        if (mWorkingFlag.compareAndSet(false, true)) {
            for (SendStrategy sendStrategy : mSendStrategies) {
                if (sendStrategy != null)
                    sendStrategy.registerGlobalSendCallback(this);
            }
        }
    }

    @Override
    public void stopMonitor() {
        if (mWorkingFlag.compareAndSet(true, false)) {
            for (SendStrategy sendStrategy : mSendStrategies) {
                if (sendStrategy != null)
                    sendStrategy.unregisterGlobalSendCallback(this);
            }
        }
    }
}
