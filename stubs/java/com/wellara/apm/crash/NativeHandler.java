/*
 * Stand-in for the maker's native crash catcher (signal handlers and dump files written by a .so):
 * native crashes cannot be caught on the JVM, so initialize and stop do nothing.
 */
package com.wellara.apm.crash;

import android.content.Context;

public final class NativeHandler {
    private static final NativeHandler INSTANCE = new NativeHandler();

    public static NativeHandler getInstance() {
        return INSTANCE;
    }

    public void initialize(Context ctx, String appId, String appVersion, String logDir, boolean enabled,
                           boolean enableSignal, int javaStackLimit, int nativeStackLimit, int logBufferSize,
                           boolean anrDump, boolean logcat, boolean backtrace, boolean memInfo, boolean nativeCheck,
                           int maxFileCount, String[] abis) {
    }

    public void stop() {
    }
}
