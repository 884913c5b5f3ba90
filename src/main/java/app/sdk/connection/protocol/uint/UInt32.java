/*
 * Masks a long to its low 32 bits, so valueOf(-1) holds 4294967295 and valueOf(1L << 32) holds 0.
 */
package app.sdk.connection.protocol.uint;

/**
 * 无符号32位整数
 */
public final class UInt32 {
    public final long value;

    private UInt32(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public static UInt32 valueOf(long value) {
        return new UInt32(value);
    }

    public long longValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
