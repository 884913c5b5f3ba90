/*
 * Holds the default protocol version, the UInt16 value 1.
 */
package app.sdk.connection.protocol.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * 协议版本
 */
public final class Version {
    public static final UInt16 DEFAULT = UInt16.valueOf(1);
}
