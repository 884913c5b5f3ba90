/*
 * Immutable unsigned 16-bit value. The constructor keeps only the low 16 bits, so valueOf(-1)
 * holds 65535 and valueOf(70000) holds 4464. Equality and the hash both use that masked value.
 */
package com.wellara.conn.core.uint;

/**
 * 无符号16位整数
 */
public final class UInt16 {
    public final int value;

    private UInt16(int value) {
        this.value = value & 0xFFFF;
    }

    public static UInt16 valueOf(int value) {
        return new UInt16(value);
    }

    public int intValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt16 && ((UInt16) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
