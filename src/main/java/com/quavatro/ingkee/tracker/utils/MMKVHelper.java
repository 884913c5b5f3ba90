/*
 * Starts the MMKV library once per process and installs a handler for its errors and logs. The
 * class lock makes concurrent callers run one at a time, and an MMKV root directory that is
 * already set makes every later call a no-op.
 */
package com.quavatro.ingkee.tracker.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.quavatro.ingkee.logger.IKLog;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import ext.helper.library.LibraryLoader;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MMKVHelper {

    public synchronized static boolean initMMKVIfNeed(@NonNull Context context) {
        try {
            // A non-null root directory means MMKV is already initialized, and the method then
            // returns false.
            if (MMKV.getRootDir() == null) {
                try {
                    // The first attempt loads the native library through LibraryLoader. If that
                    // throws, MMKV's own default loader is tried, and a second failure is only
                    // logged.
                    MMKV.initialize(context, new MMKV.LibLoader() {
                        @Override
                        public void loadLibrary(String libraryName) {
                            LibraryLoader.loadLibrary(context, libraryName);
                        }
                    });
                } catch (Throwable t) {
                    IKLog.i(String.format("使用ReLinker方式初始化MMKV失败, 将使用兼容方式进行初始化, e = %s", t));
                    try {
                        MMKV.initialize(context);
                    } catch (Throwable e) {
                        IKLog.e(String.format("MMKV初始化失败, e=%s", e));
                    }
                }
                // The handler is registered even if both initialize calls failed. If registering
                // throws, the outer catch logs the error and the method returns false.
                MMKV.registerHandler(new MMKVHandler() {
                    @Override
                    public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                        // Discarding a file that fails its CRC check lets MMKV open it empty
                        // instead of failing.
                        return MMKVRecoverStrategic.OnErrorDiscard;
                    }

                    @Override
                    public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                        return MMKVRecoverStrategic.OnErrorDiscard;
                    }

                    @Override
                    public boolean wantLogRedirecting() {
                        // Returning true sends MMKV's native log lines to mmkvLog below instead of
                        // its default output.
                        return true;
                    }

                    @Override
                    public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
                        if (level == null) {
                            return;
                        }
                        String msg = String.format("MMKV LOG:  file=%s, line=%s, func=%s, msg=%s", file, line, function, message);
                        // Debug, info, warning and error map to the matching IKLog level; other
                        // levels and a null level are dropped.
                        switch (level) {
                            case LevelDebug:
                                IKLog.d(msg);
                                break;
                            case LevelInfo:
                                IKLog.i(msg);
                                break;
                            case LevelWarning:
                                IKLog.w(msg);
                                break;
                            case LevelError:
                                IKLog.e(msg);
                                break;
                        }
                    }
                });
                // True means this call ran the setup; it does not confirm that MMKV itself
                // initialized.
                return true;
            }
        } catch (Throwable throwable) {
            TrackerLogger.e("mmkv init failed: " + throwable);
        }
        return false;
    }

}
