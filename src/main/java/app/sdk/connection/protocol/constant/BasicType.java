/*
 * A UInt8 constant, matching the one byte PacketCodec uses for the basic field.
 */
package app.sdk.connection.protocol.constant;

import app.sdk.connection.protocol.uint.UInt8;

/**
 * 基础类型
 */
public final class BasicType {
    public static final UInt8 DEFAULT = UInt8.valueOf(1);
}
