/*
 * Plain holder for one frame of the connection protocol: fixed-size header fields, a raw body and
 * header with their declared lengths, plus text and headerInJson strings. The constructor fills
 * defaults with empty arrays and zero lengths and leaves cmd, seq, uid and session null for
 * Connection.newPacket to set; validate then checks the declared lengths against the array sizes.
 */
package app.connection.protocol;

import app.sdk.connection.protocol.constant.BasicType;
import app.sdk.connection.protocol.constant.MarkType;
import app.sdk.connection.protocol.constant.Version;
import app.sdk.connection.protocol.uint.UInt32;
import app.sdk.connection.protocol.uint.UInt8;
import app.sdk.connection.protocol.util.ConnUtils;

import com.wellara.conn.core.uint.UInt16;

import java.nio.charset.Charset;

/**
 * 长链接数据包
 */
public final class Packet {
    //标记
    public UInt8 mark;
    //版本
    public UInt16 version;
    //基础信息
    public UInt8 basic;
    //命令
    public UInt16 cmd;
    public UInt16 seq;
    //用户id
    public UInt32 uid;
    public UInt32 session;
    public UInt16 rescode;
    public UInt16 bodyLength;
    public byte[] body;
    public UInt32 headLength;
    public byte[] header;
    public String text;
    public String headerInJson;

    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BYTES = new byte[0];

    public Packet() {
        mark = MarkType.DEFAULT;
        version = Version.DEFAULT;
        basic = BasicType.DEFAULT;
        cmd = null;
        seq = null;
        uid = null;
        session = null;
        rescode = UInt16.valueOf(0);
        bodyLength = UInt16.valueOf(0);
        body = EMPTY_BYTES;
        headLength = UInt32.valueOf(0L);
        header = EMPTY_BYTES;
        text = "";
        headerInJson = "";
    }

    public int totalLength() {
        // Adds the fixed 24 to both lengths. Example: bodyLength 10 and headLength 6 give 40; the
        // long sum is narrowed to int.
        return (int) (bodyLength.intValue() + 24 + headLength.value);
    }

    public void validate() {
        ConnUtils.checkState(bodyLength.intValue() >= 0);
        // A default packet passes, since both arrays are empty and both lengths zero; text and
        // headerInJson are not part of these checks.
        ConnUtils.checkState(body.length == bodyLength.intValue());
        ConnUtils.checkArgument(headLength.longValue() >= 0L);
        ConnUtils.checkArgument(header.length == headLength.longValue());
    }

    @Override
    public String toString() {
        // Prints neither the body nor the header byte arrays.
        return "InkeProtocol{" +
                "mark=" + mark +
                ", version=" + version +
                ", basic=" + basic +
                ", cmd=" + cmd +
                ", seq=" + seq +
                ", uid=" + uid +
                ", session=" + session +
                ", rescode=" + rescode +
                ", bodyLength=" + bodyLength +
                ", headLen=" + headLength +
                ", text=\'" + text + '\'' +
                ", headerInJson=\'" + headerInJson + '\'' +
                '}';
    }
}
