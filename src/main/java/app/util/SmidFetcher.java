/*
 * Fetches a SMID from a SmidSource and hands it to waiting callbacks. fetchSmid reads the source
 * once. A non-empty value goes to notifyCallbacks, which calls and then removes every registered
 * callback, and the scheduler is shut down. An empty value schedules retryFetch two seconds later,
 * which calls fetchSmid again, so polling repeats until a value appears or release shuts the
 * scheduler down. The callback set is only touched inside synchronized(this), and a shared
 * instance is reached through Holder.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.quavatro.ingkee.logger.IKLog;

import app.lib.push.data.SmidSource;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * SMID获取工具类
 */
public class SmidFetcher {

    public interface Callback {
        void onSmid(@NonNull String smid);
    }

    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Callbacks waiting for the next SMID; each one is removed right after it is called, so a
     * registration fires at most once.
     */
    public volatile Set<Callback> callbacks = new ArraySet<>();

    public SmidFetcher() {
    }

    public static SmidFetcher getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final SmidFetcher INSTANCE = new SmidFetcher();

        public static SmidFetcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 重试获取设备id\
     */
    private void retryFetch(String url, SmidSource smid) {
        IKLog.i("IkPush_SmidFetcher", url + " - retry fetch smid", new Object[0]);
        fetchSmid(smid, url);

    }

    public final void addCallback(@NonNull Callback callback) {
        synchronized (this) {
            callbacks.add(callback);
        }
    }

    /**
     * 通知所有人回调结果
     */
    public final void notifyCallbacks(@NonNull String smid) {
        synchronized (this) {
            Iterator<Callback> iterable = callbacks.iterator();
            while (iterable.hasNext()) {
                Callback callback = iterable.next();
                if (callback != null) {
                    callback.onSmid(smid);
                }
                // Removing each entry after its call empties the set, so a later fetch only
                // reaches callbacks added since.
                iterable.remove();
            }
        }
    }

    /**
     * 获取SMID并与回调关联
     */
    public void fetchSmidWithCallback(@NonNull SmidSource smid, String url, @NonNull Callback callback) {
        // Registering before fetching lets a value that is already available reach this callback
        // within the same call.
        addCallback(callback);
        fetchSmid(smid, url);
    }

    /**
     * 获取SMID
     */
    public final void fetchSmid(@NonNull SmidSource smid, @NonNull String url) {
        String smidValue = smid.getSmid();
        IKLog.i("IkPush_SmidFetcher", url + " - fetch smid，result：" + smidValue, new Object[0]);
        if (!TextUtils.isEmpty(smidValue)) {
            notifyCallbacks(smidValue);
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        } else {
            // An earlier success or release leaves the scheduler null or shut down, so a fresh one
            // is created before the retry is scheduled.
            if (scheduler == null || scheduler.isShutdown()) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
            }
            //守护任务2秒后再次获取，无限重获取
            scheduler.schedule(() -> retryFetch(url, smid), 2, TimeUnit.SECONDS);
        }
    }

    public void release() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        synchronized (this) {
            callbacks.clear();
        }
    }
}
