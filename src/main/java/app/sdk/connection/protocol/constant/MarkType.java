/*
 * A UInt8 constant, matching the one-byte mark that PacketCodec writes first in the head.
 */
package app.sdk.connection.protocol.constant;

import app.sdk.connection.protocol.uint.UInt8;

/**
 * 标记
 */
public final class MarkType {
    public static final UInt8 DEFAULT = UInt8.valueOf(0);
}
