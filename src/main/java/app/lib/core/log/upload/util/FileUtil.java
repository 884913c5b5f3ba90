/*
 * Computes a file's MD5 digest by streaming the file, and turns bytes into hex text.
 */
package app.lib.core.log.upload.util;

import com.quavatro.ingkee.tracker.utils.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * The MD5 digest of the file's bytes; an empty array when it cannot be read.
     */
    public static byte[] md5Digest(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Fixed 8 KB chunks keep memory use the same whatever the file size.
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                // Only the bytes actually read go in, because the last chunk is usually shorter
                // than the buffer.
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    public static String toHex(byte[] data) {
        return Hex.encodeHexString(data);
    }
}
