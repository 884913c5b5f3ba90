/*
 * Finds the current process name. It tries Application.getProcessName on API 28+, otherwise the
 * static ActivityThread.currentProcessName via reflection, and if that yields nothing, the first
 * NUL-terminated entry of /proc/self/cmdline. Each step returns null on failure so the next can be
 * tried, and the overall result can still be null.
 */
package com.quavatro.ingkee.tracker.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

/**
 * 进程信息
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ProcessUtils {

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    @Nullable
    public static String getCurrentProcessName(@NonNull final Context context) {

        String processName = getProcessNameByApplication(context);
        // Null and empty names are both treated as missing and trigger the /proc fallback.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return resolveLinuxProcessName();
    }


    /**
     * 兼容方式用于获取当前进程名
     *
     * @param context 上下文
     * @return 当前进程名
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static String getProcessNameByApplication(Context context) {
        // 直接使用 Application 提供的方法获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        try {
            // Loads ActivityThread with Application's class loader and invokes its static
            // no-argument currentProcessName; a null or non-CharSequence result gives null.
            final Class<?> activityThread = Class.forName("android.app.ActivityThread",
                    true,
                    Application.class.getClassLoader());
            final Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof CharSequence) {
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }


    /**
     * 通过读取/proc/self/cmdline 文件获取进程名
     *
     * @return 进程名
     */
    public static String resolveLinuxProcessName() {

        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // Reads at most 256 bytes one at a time, stopping at the first 0 byte (end of the
            // first argument) or at -1 (end of file). For example, "app:svc\0..." yields
            // "app:svc", and a longer name is cut at 256 bytes.
            byte[] cmdline = new byte[256];
            int max = 0;
            while (max < 256) {
                int value = in.read();
                if (value <= 0) {
                    break;
                }
                cmdline[max] = (byte) value;
                max++;
            }

            if (max > 0) {
                // Decodes the bytes as UTF-8; an empty read returns null rather than an empty
                // string.
                return new String(cmdline, 0, max, Charset.forName("UTF-8"));
            }
        } catch (Throwable duff) {
            duff.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a read failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
