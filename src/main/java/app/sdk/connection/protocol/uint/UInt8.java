/*
 * Keeps only the low 8 bits of an int, so valueOf(256) holds 0 and valueOf(-1) holds 255.
 */
package app.sdk.connection.protocol.uint;

/**
 * 无符号8位整数
 */
public final class UInt8 {
    public final int value;

    private UInt8(int value) {
        this.value = value & 0xFF;
    }

    public static UInt8 valueOf(int value) {
        return new UInt8(value);
    }

    public int intValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
