// Stand-in for Tencent Mars xlog, a native (Android-ABI only) log writer that cannot load here;
// the app's own logger writes the files, so only the size setting is kept.
package com.tencent.mars.xlog;

public class Xlog {
    private static long maxFileSize;

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static long getMaxFileSize() {
        return maxFileSize;
    }
}
