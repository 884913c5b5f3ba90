/*
 * A static helper with a single encode method.
 */
package app.lib.core.util.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a device id for an atom parameter: URL-safe Base64 of its UTF-8 bytes; null or "" gives "".
 */
public class AtomEncoder {

    private AtomEncoder() {
    }

    public static String encode(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        // URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks and = padding stays, so
        // "a" gives "YQ==".
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
