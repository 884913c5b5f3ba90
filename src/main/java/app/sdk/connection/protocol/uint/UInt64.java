/*
 * Keeps all 64 bits as given; only toString reads them as unsigned, so valueOf(-1) prints
 * 18446744073709551615.
 */
package app.sdk.connection.protocol.uint;

/**
 * 无符号64位整数（按位保存在long中）
 */
public final class UInt64 {
    public final long value;

    private UInt64(long value) {
        this.value = value;
    }

    public static UInt64 valueOf(long value) {
        return new UInt64(value);
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
