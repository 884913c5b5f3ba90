/*
 * Sends pending non-real-time events of every priority as soon as the app goes to the background,
 * and again whenever sending is switched back on. doInit first starts the parent's periodic
 * schedule and then registers a background listener. That listener debounces through
 * lastBackgroundSendTime and hands the work to the shared executor rather than sending on the
 * listener's own thread.
 */
package com.quavatro.ingkee.tracker.send;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.tracker.model.TrackerPriority;

import appstate.lifecycle.monitor.core.AppStateListener;
import appstate.lifecycle.monitor.core.AppStateMonitor;

import java.util.concurrent.ScheduledExecutorService;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OptimizedUnrealSendStrategy extends UnrealTimeSendStrategy {
    
    /**
     * 后台发送防抖最小间隔毫秒
     */
    private static final long MIN_BACKGROUND_SEND_INTERVAL = 3000;
    /**
     * Starts at 0, so the first background event always passes the debounce check against the
     * current wall-clock time.
     */
    private long lastBackgroundSendTime = 0;
    
    public OptimizedUnrealSendStrategy(@NonNull ScheduledExecutorService scheduledExecutorService) {
        super(scheduledExecutorService);
    }
    
    @Override
    public void doInit() {
        super.doInit();
        // 注册后台监听，退后台时立即发送非实时埋点（带防抖）
        AppStateMonitor.getInstance().registerListener(new AppStateListener() {
            @Override
            public void onForeground() {
            
            }
            
            @Override
            public void onBackground() {
                long now = System.currentTimeMillis();
                // Events too close together are dropped: a background at 10000 ms followed by one
                // at 12500 ms gives 2500 ≤ 3000, so the second is skipped; a gap of exactly 3000
                // is also skipped.
                if (now - lastBackgroundSendTime <= MIN_BACKGROUND_SEND_INTERVAL) return;
                lastBackgroundSendTime = now;
            
                // 异步发送
                mScheduledExecutorService.submit(() -> sendPending());
            }
            
            private void sendPending() {
                sendUnrealTrackData();
            }
        });
    }
    
    /**
     * 发送所有优先级下的非实时埋点
     */
    private void sendUnrealTrackData() {
        TrackerPriority[] values = TrackerPriority.values();
        for (TrackerPriority priority : values) {
            if (null == priority) continue;
            sendUnrealTrackData(priority);
        }
    }
    
    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        // Enabling flushes stored events right away instead of waiting for the next scheduled
        // tick; disabling only delegates to the parent.
        if (enable) mScheduledExecutorService.submit(() -> sendUnrealTrackData());
    }
}
