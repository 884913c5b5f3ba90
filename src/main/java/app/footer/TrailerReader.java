/*
 * Reads a text trailer appended to the end of a file, found by an 8-byte signature in its final
 * bytes. readTrailer checks that signature with matchesMagic. It then reads the two bytes before
 * the signature as a little-endian length through readLittleEndianShort, reads that many bytes
 * before the length, and decodes them as UTF-8. It returns an empty string when the signature or a
 * positive length is absent, and null when reading fails.
 */
package app.footer;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrailerReader {

    /**
     * Compared byte for byte with the last FOOTER_MAGIC.length bytes of the file, so changing it
     * changes which files are recognised.
     */
    public static final byte[] FOOTER_MAGIC = {108, 116, 108, 111, 118, 101, 122, 104};

    /**
     * Reads the UTF-8 trailer stored before the magic bytes at the end of the file.
     * Layout: [trailer bytes][little-endian short length][magic].
     */
    public static String readTrailer(File file) {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = randomAccessFile.length();
            byte[] bArr = new byte[FOOTER_MAGIC.length];
            // For a 100-byte file, j is 92, so the signature fills bytes 92 to 99 and the length
            // fills bytes 90 and 91; a stored length of 10 puts the trailer at bytes 80 to 89. A
            // file shorter than the signature gives a negative offset, seek throws, and the method
            // returns null.
            long j = length - bArr.length;
            randomAccessFile.seek(j);
            randomAccessFile.readFully(bArr);
            if (!matchesMagic(bArr)) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
            }
            long j2 = j - 2;
            randomAccessFile.seek(j2);
            short readLittleEndianShort = readLittleEndianShort(randomAccessFile);
            // The length is signed, so a stored value above 32767 reads as negative and, like
            // zero, yields an empty string.
            if (readLittleEndianShort <= 0) {
                try {
                    randomAccessFile.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return "";
            }
            randomAccessFile.seek(j2 - readLittleEndianShort);
            byte[] bArr2 = new byte[readLittleEndianShort];
            randomAccessFile.readFully(bArr2);
            String str2 = new String(bArr2, "UTF-8");
            try {
                randomAccessFile.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            return str2;
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        } catch (FileNotFoundException e5) {
            e5.printStackTrace();
        } catch (IOException e6) {
            e6.printStackTrace();
        } catch (Exception e7) {
            e7.printStackTrace();
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            throw th;
        }
        // Reached after any caught exception; the file is closed, and the null return separates a
        // read failure from a missing trailer.
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e10) {
                e10.printStackTrace();
            }
        }
        return null;
    }

    public static short readLittleEndianShort(DataInput dataInput) throws IOException {
        // Reads exactly two bytes, low byte first: 0x05 followed by 0x01 gives 0x0105, which is
        // 261.
        byte[] buf = new byte[Short.BYTES];
        dataInput.readFully(buf);
        return ByteBuffer.wrap(buf)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getShort(0);
    }

    public static boolean matchesMagic(byte[] bytes) {
        // An array of another length never matches, and this check lets the loop index both arrays
        // safely.
        if (bytes.length != FOOTER_MAGIC.length) {
            return false;
        }
        for (int i = 0; i < FOOTER_MAGIC.length; i++) {
            if (bytes[i] != FOOTER_MAGIC[i]) {
                return false;
            }
        }
        return true;
    }
}
