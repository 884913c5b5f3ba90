/*
 * Gzip-compresses a byte array in memory and returns the compressed bytes, logging an IOException
 * instead of throwing it.
 */
package com.quavatro.ingkee.tracker.utils;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 一个安全的gzip压缩方法
 *
 */
public class SafeGzip {

    private SafeGzip() {

    }

    public static @NonNull byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            try {
                gzip = new GZIPOutputStream(out);
                gzip.write(data);
                gzip.flush();
            } catch (IOException e) {
                TrackerLogger.w("Gzip压缩出现问题: " + e);
            }
        } finally {
            if (gzip != null)
                try {
                    // close finishes the deflater and writes the gzip trailer, so toByteArray
                    // below must run after it to get a complete stream.
                    gzip.close();
                } catch (IOException ignored) {
                }
        }
        // After a logged IOException this returns whatever bytes were written so far, possibly
        // none.
        return out.toByteArray();
    }

}
