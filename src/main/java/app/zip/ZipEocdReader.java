/*
 * Locates the ZIP end-of-central-directory record at the tail of a file and reads fields from it.
 * readEocd first tries a 22-byte tail with no comment, then a tail long enough for the largest
 * comment. findEocdOffset scans that buffer from the end toward the front for a record whose
 * stored comment length matches the bytes after it. The returned slice and absolute offset feed
 * the central-directory getters and hasZip64Locator. Every buffer must be little endian, or the
 * checks throw.
 */
package app.zip;

import kotlin.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipEocdReader {
    public static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    public static int findEocdOffset(ByteBuffer eocd) {
        int i;
        checkLittleEndian(eocd);
        int capacity = eocd.capacity();
        if (capacity < 22) {
            return -1;
        }
        // The scan starts where the comment would be empty and steps one byte toward the front
        // each time, at most 65535 steps past that.
        int max = Math.min(capacity - 22, 0xffff);

        // The comment length may equal the maximum, so the bound is inclusive.
        for (i = 0; i <= max; ++i) {
            int eocdOffset = capacity - 22 - i;
            // A candidate counts only if its length field at +20 equals i, the number of bytes
            // after the 22-byte record. For example, with capacity 30 and i 8, offset 0 matches
            // only if that field reads 8.
            if (eocd.getInt(eocdOffset) == 101010256 && readUnsignedShort(eocd, eocdOffset + 20) == i) {
                return eocdOffset;
            }
        }

        return -1;
    }

    public static Pair<ByteBuffer, Long> readEocd(RandomAccessFile f) throws IOException {
        if (f.length() < 22L) {
            return null;
        } else {
            Pair<ByteBuffer, Long> result = readEocdWithComment(f, 0);
            if (result != null) {
                return result;
            } else {
                // The fallback reads up to 65557 bytes (22 plus 65535), capped by the file size.
                result = readEocdWithComment(f, 65535);
                return result != null ? result : null;
            }
        }
    }

    public static Pair<ByteBuffer, Long> readEocdWithComment(RandomAccessFile f, int comment) throws IOException {
        if (comment >= 0 && comment <= 65535) {
            final long fileSize = f.length();
            if (fileSize < 22L) {
                return null;
            } else {
                // Clamped so the read never starts before the file begins; for example, a 30-byte
                // file with comment 65535 gives 8, for a 30-byte buffer.
                final long maxCommentLength = Math.min(comment, fileSize - 22L);
                final ByteBuffer eocdWithempyComment = ByteBuffer.allocate(22 + (int)maxCommentLength);

                eocdWithempyComment.order(ByteOrder.LITTLE_ENDIAN);
                // The absolute file position of the buffer's first byte, used to turn the
                // in-buffer match into a file offset.
                final long eocdOffset = fileSize - (long)eocdWithempyComment.capacity();
                f.seek(eocdOffset);
                f.readFully(eocdWithempyComment.array(), eocdWithempyComment.arrayOffset(), eocdWithempyComment.capacity());
                int eocdStartPos = findEocdOffset(eocdWithempyComment);
                if (eocdStartPos == -1) {
                    return null;
                } else {
                    ((Buffer) eocdWithempyComment).position(eocdStartPos);
                    ByteBuffer result = eocdWithempyComment.slice();
                    result.order(ByteOrder.LITTLE_ENDIAN);

                    return new Pair<>(result, eocdOffset + (long)eocdStartPos);
                }
            }
        } else {
            throw new IllegalArgumentException("maxCommentSize: " + comment);
        }
    }

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        // Masks to the range 0 to 65535 because getShort is signed; for example, bytes FF FF read
        // as -1 become 65535.
        return buffer.getShort(offset) & '\uffff';
    }

    public static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return (long)buffer.getInt(offset) & 4294967295L;
    }

    public static final boolean hasZip64Locator(RandomAccessFile f, long eocdOffset) throws IOException {
        // The locator is taken as the 20 bytes just before the record, so an EOCD offset under 20
        // cannot have one.
        long zip64locatorStartPos = eocdOffset - 20L;
        if (zip64locatorStartPos < 0L) {
            return false;
        } else {
            f.seek(zip64locatorStartPos);
            int sig = f.readInt();
            return sig == 1347094023;
        }
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        // The offset is read from +16 relative to the buffer's position as an unsigned 32-bit
        // value, so it expects the slice from readEocd.
        return readUnsignedInt(eocd, eocd.position() + 16);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        // The size is read from +12 relative to the buffer's position, unsigned, just like the
        // offset.
        return readUnsignedInt(eocd, eocd.position() + 12);
    }
}
