/*
 * Helpers for the process and the app. getProcessName reads /proc/self/cmdline and falls back to
 * ActivityManager. isMainProcess caches a single comparison of the package name. getMetaData and
 * areNotificationsEnabled2 turn failed lookups into null or false, and isInvalidId rejects missing
 * ids.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.quavatro.ingkee.base.utils.android.Processes;

import java.io.FileInputStream;
import java.io.IOException;

public class AppUtils {

    /**
     * Each call starts a new, unpooled thread.
     */
    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    public static String getProcessName(Context context) {
        String processName = null;
        FileInputStream fis = null;
        // Names longer than 64 bytes are cut to 64 bytes.
        byte[] buffer = new byte[64];
        try {
            fis = new FileInputStream("/proc/self/cmdline");
            int availableBytes = fis.read(buffer);
            // cmdline ends the name at the first NUL byte. With no NUL in the buffer, or a NUL at
            // index 0, the whole read length is used.
            int len = indexOfByte(buffer, (byte) '\0');
            if (len <= 0) {
                len = availableBytes;
            }
            processName = new String(buffer, 0, len);
        } catch (IOException ignore) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
        }
        // Falls back to the running-process list when the /proc read fails or is empty. The result
        // can still be null.
        if (TextUtils.isEmpty(processName)) {
            try {
                int myPid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // A null process list, a null manager, or any other throwable is swallowed, and
                // processName keeps whatever value it had.
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo.pid == myPid) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            } catch (Throwable ignore) {
            }
        }
        return processName;
    }

    /**
     * Returns the first matching index, or -1 when there is no match, which includes an empty
     * array.
     */
    public static int indexOfByte(byte[] data, byte value) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null means not computed yet. Nothing is synchronized, so two threads making the first call
     * at once may both compute the value.
     */
    public static Boolean mainProcess = null;

    /**
     * Cached after the first call; later calls ignore their context.
     */
    public static boolean isMainProcess(Context context) {
        if (mainProcess == null) {
            // Compares against Processes.getProcessName, not against this class's getProcessName.
            mainProcess = context.getPackageName().equals(Processes.getProcessName());
        }
        return mainProcess;
    }

    /**
     * Returns null on any lookup failure and when the app has no meta-data.
     */
    public static Bundle getMetaData(Context context) {
        try {
            final String PACKAGE_NAME = context.getPackageName();
            return context.getPackageManager()
                    .getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null, empty and the fixed all-zero id all count as invalid.
     */
    public static boolean isInvalidId(@Nullable String id) {
        return TextUtils.isEmpty(id) ||
                "000000000000000000000000000000000000".equals(id);
    }

    /**
     * A NoSuchMethodError from the compat call is reported as disabled.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (NoSuchMethodError e) {
            return false;
        }
    }
}
