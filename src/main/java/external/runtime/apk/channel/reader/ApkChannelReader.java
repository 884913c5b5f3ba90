/*
 * Finds the end-of-central-directory record and gives up on Zip64 archives. It then reads the
 * whole central directory into one buffer and walks its headers, returning the first full entry
 * name that starts with the prefix. An IOException, a missing record or no match gives null.
 */
package external.runtime.apk.channel.reader;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import app.zip.ZipEocdReader;
import kotlin.Pair;

/**
 * Reads the channel that a packer put into the APK as an empty entry named
 * "META-INF/channel_...": returns that entry name, or null when the APK has none.
 */
public final class ApkChannelReader {
    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    public static String readChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            Pair<ByteBuffer, Long> eocd = ZipEocdReader.readEocd(f);
            if (eocd == null || ZipEocdReader.hasZip64Locator(f, eocd.getSecond())) return null;
            // The central directory's size sets the buffer, which is filled in one read from the
            // directory's offset.
            ByteBuffer cd = ByteBuffer.allocate((int) ZipEocdReader.getCentralDirectorySize(eocd.getFirst()));
            cd.order(ByteOrder.LITTLE_ENDIAN);
            f.seek(ZipEocdReader.getCentralDirectoryOffset(eocd.getFirst()));
            f.readFully(cd.array());
            // Each central directory header: 46 fixed bytes, then the name, extra field and comment.
            int pos = 0;
            // Stops when fewer than 46 bytes remain or the next four bytes are not a header
            // signature.
            while (pos + 46 <= cd.capacity() && cd.getInt(pos) == 0x02014b50) {
                int nameLength = ZipEocdReader.readUnsignedShort(cd, pos + 28);
                String name = new String(cd.array(), pos + 46, nameLength, StandardCharsets.UTF_8);
                if (name.startsWith(CHANNEL_ENTRY)) return name;
                // The next header starts after the fixed part and the three variable fields: a
                // name of 26, no extra field and no comment move pos by 72.
                pos += 46 + nameLength + ZipEocdReader.readUnsignedShort(cd, pos + 30)
                        + ZipEocdReader.readUnsignedShort(cd, pos + 32);
            }
        } catch (IOException ignore) {
        }
        return null;
    }
}
