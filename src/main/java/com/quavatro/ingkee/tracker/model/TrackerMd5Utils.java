/*
 * Gives tracker code an MD5 entry point by delegating straight to the shared Md5Utils.md5Bytes
 * helper.
 */
package com.quavatro.ingkee.tracker.model;

import app.common.Md5Utils;

/**
 * The tracker's MD5: lower-case hex of the digest.
 */
public class TrackerMd5Utils {

    private TrackerMd5Utils() {
    }

    public static String encode(byte[] data) {
        return Md5Utils.md5Bytes(data);
    }
}
