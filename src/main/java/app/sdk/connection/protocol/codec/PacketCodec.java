/*
 * Frames packets on a Netty pipeline. encode derives both lengths from the header JSON and the
 * text, then writes the 24-byte big-endian head followed by the bytes. decode waits until a whole
 * frame is buffered and then reads it into a new Packet. The head holds, in bytes: mark 1, version
 * 2, basic 1, cmd 2, seq 2, uid 4, session 4, rescode 2, body length 2, head length 4.
 */
package app.sdk.connection.protocol.codec;

import app.connection.protocol.Packet;
import app.sdk.connection.protocol.uint.UInt32;
import app.sdk.connection.protocol.uint.UInt8;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

import java.util.List;

/**
 * 长链接数据包编解码：24字节包头，之后是header（headerInJson）和body（text）
 */
public class PacketCodec extends ByteToMessageCodec<Packet> {
    private static final int HEAD_SIZE = 24;

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
        // The lengths are always recomputed from the strings, so values the caller put in them are
        // overwritten.
        packet.header = packet.headerInJson.getBytes(Packet.UTF8);
        packet.headLength = UInt32.valueOf(packet.header.length);
        packet.body = packet.text.getBytes(Packet.UTF8);
        packet.bodyLength = UInt16.valueOf(packet.body.length);
        packet.validate();
        out.writeByte(packet.mark.intValue());
        out.writeShort(packet.version.intValue());
        out.writeByte(packet.basic.intValue());
        out.writeShort(packet.cmd.intValue());
        out.writeShort(packet.seq.intValue());
        // The int cast keeps the low 32 bits, which decode reads back unsigned.
        out.writeInt((int) packet.uid.longValue());
        out.writeInt((int) packet.session.longValue());
        out.writeShort(packet.rescode.intValue());
        out.writeShort(packet.bodyLength.intValue());
        out.writeInt((int) packet.headLength.longValue());
        out.writeBytes(packet.header);
        out.writeBytes(packet.body);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        if (in.readableBytes() < HEAD_SIZE) return;
        int start = in.readerIndex();
        // Absolute gets peek at the lengths at offsets 18 and 20 without moving the reader index,
        // so a partial frame stays buffered for the next call.
        int bodyLength = in.getUnsignedShort(start + 18);
        long headLength = in.getUnsignedInt(start + 20);
        // The sum is taken in long: head length 10 and body length 30 need 64 readable bytes.
        if (in.readableBytes() < HEAD_SIZE + headLength + bodyLength) return;
        Packet packet = new Packet();
        packet.mark = UInt8.valueOf(in.readUnsignedByte());
        packet.version = UInt16.valueOf(in.readUnsignedShort());
        packet.basic = UInt8.valueOf(in.readUnsignedByte());
        packet.cmd = UInt16.valueOf(in.readUnsignedShort());
        packet.seq = UInt16.valueOf(in.readUnsignedShort());
        packet.uid = UInt32.valueOf(in.readUnsignedInt());
        packet.session = UInt32.valueOf(in.readUnsignedInt());
        packet.rescode = UInt16.valueOf(in.readUnsignedShort());
        packet.bodyLength = UInt16.valueOf(in.readUnsignedShort());
        packet.headLength = UInt32.valueOf(in.readUnsignedInt());
        packet.header = new byte[(int) headLength];
        in.readBytes(packet.header);
        packet.body = new byte[bodyLength];
        in.readBytes(packet.body);
        packet.headerInJson = new String(packet.header, Packet.UTF8);
        packet.text = new String(packet.body, Packet.UTF8);
        // One packet per call; ByteToMessageDecoder calls decode again while bytes remain and
        // output grows.
        out.add(packet);
    }
}
