package app.sdk.connection.protocol.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * 命令
 */
public final class Command {
    //进入直播间
    public static final UInt16 LIVE = UInt16.valueOf(31);
}
