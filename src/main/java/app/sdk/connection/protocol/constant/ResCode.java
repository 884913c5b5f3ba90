/*
 * Holds the default response code, the UInt16 value 0.
 */
package app.sdk.connection.protocol.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * 返回码
 */
public final class ResCode {
    public static final UInt16 DEFAULT = UInt16.valueOf(0);
}
