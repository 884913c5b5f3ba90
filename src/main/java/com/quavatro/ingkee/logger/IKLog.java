/*
 * Static logger in which each call runs beforeLog, formats the text, echoes it to logcat, appends
 * it to a daily file when configured, then runs afterLog. Before init, lines reach logcat only.
 * File writes and trims share the class lock, so lines written by this class from different
 * threads never interleave.
 */
package com.quavatro.ingkee.logger;

import android.content.Context;
import android.util.Log;

import com.quavatro.ingkee.logger.config.IKLogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The maker's logger: every line goes to android.util.Log; after {@link #init} it is also appended to
 * the day's file in {@link IKLogConfig#logPath} (oldest files are dropped past maxLogSize).
 */
public final class IKLog {

    /** Levels passed to the listener: 0..4 = verbose, debug, info, warn, error. */
    public interface LogListener {
        void beforeLog(int level, String msg, Object... args);

        void afterLog(int level, String msg, Object... args);
    }

    private static final String DEFAULT_TAG = "IKLog";
    /**
     * Indexed by level, so any level outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    private static final String LEVELS = "VDIWE";

    private static volatile IKLogConfig config;
    private static LogListener listener;

    private IKLog() {
    }

    public static synchronized void init(Context context, IKLogConfig logConfig, LogListener logListener) {
        listener = logListener;
        if (logConfig.logPath != null) {
            // The folder exists before config is published, so the first write can open its file.
            new File(logConfig.logPath).mkdirs();
        }
        config = logConfig;
    }

    public static IKLogConfig getLoggerConfig() {
        return config;
    }

    public static void d(String msg, Object... args) { log(1, DEFAULT_TAG, msg, args); }

    public static void d(String tag, String msg, Object... args) { log(1, tag, msg, args); }

    public static void i(String msg, Object... args) { log(2, DEFAULT_TAG, msg, args); }

    public static void i(String tag, String msg, Object... args) { log(2, tag, msg, args); }

    public static void w(String msg, Object... args) { log(3, DEFAULT_TAG, msg, args); }

    public static void w(String tag, String msg, Object... args) { log(3, tag, msg, args); }

    public static void e(String msg, Object... args) { log(4, DEFAULT_TAG, msg, args); }

    public static void e(String tag, String msg, Object... args) { log(4, tag, msg, args); }

    private static void log(int level, String tag, String msg, Object... args) {
        // listener and config are read once into locals, so one call uses the same pair
        // throughout, even if init runs meanwhile.
        LogListener l = listener;
        if (l != null) l.beforeLog(level, msg, args);
        String text = format(msg, args);
        IKLogConfig c = config;
        if (c == null || c.showLog) Log.println(PRIORITIES[level], tag, text);
        // Example: with logLevel 2 and a logPath set, d (level 1) reaches logcat only, while i, w
        // and e are also written to the file.
        if (c != null && level >= c.logLevel && c.logPath != null) write(c, level, tag, text);
        if (l != null) l.afterLog(level, msg, args);
    }

    private static String format(String msg, Object... args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) return text;
        try {
            text = String.format(Locale.US, text, args);
        } catch (RuntimeException ignored) {
            // a message that is no format string is logged as it is
        }
        // A Throwable as the last argument also gets its stack trace appended, whether or not a %s
        // consumed it: e("failed %s", ex) logs the exception's text, a newline and the trace.
        Object last = args[args.length - 1];
        return last instanceof Throwable ? text + '\n' + Log.getStackTraceString((Throwable) last) : text;
    }

    private static synchronized void write(IKLogConfig c, int level, String tag, String text) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        // The day part starts a new file each calendar day. One Date feeds both the file name and
        // the line time, so the two always agree.
        File file = new File(c.logPath, c.namePreFix + "_" + day + ".log");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(time + " " + LEVELS.charAt(level) + "/" + tag + " [" + Thread.currentThread().getName() + "] " + text + "\n");
        } catch (IOException e) {
            Log.w(DEFAULT_TAG, "log file write failed: " + e);
            return;
        }
        trim(c);
    }

    /** Drops the oldest log files while the folder holds more than maxLogSize bytes. */
    private static void trim(IKLogConfig c) {
        // Every plain file in logPath counts toward the cap, not only this logger's .log files.
        File[] files = new File(c.logPath).listFiles(File::isFile);
        if (files == null || c.maxLogSize <= 0) return;
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // The newest file by modification time is always kept, even when it alone is over the cap.
        // Example: with a 10 MB cap and files of 6, 5 and 4 MB, oldest first, the total is 15; the
        // 6 MB file goes, leaving 9.
        for (int i = 0; total > c.maxLogSize && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
