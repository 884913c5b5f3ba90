/*
 * Looks up a bare library name in the app's native library folder: "marsxlog" checks
 * libmarsxlog.so, and a directory of that name does not count.
 */
package com.quavatro.ingkee.logger.utils;

import android.content.Context;

import java.io.File;

public final class IKLogFileUtils {
    private IKLogFileUtils() {
    }

    /** Whether the app's native library folder holds lib{name}.so. */
    public static boolean isSoFileExist(Context context, String name) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        return dir != null && new File(dir, "lib" + name + ".so").isFile();
    }
}
