/*
 * Turns data into its MD5 digest written as hex text.
 */
package com.quavatro.ingkee.base.utils.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    private DigestUtils() {
    }

    /** The MD5 digest of data as 32 lower-case hex digits. */
    public static String md5Hex(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder(32);
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Each byte gives its high nibble, then its low one. The 0xF mask drops sign
            // extension, so byte 0xAB (-85) yields "ab", and forDigit writes the letters in lower
            // case.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
