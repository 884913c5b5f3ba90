package app.sdk.connection.protocol.message;

/**
 * 待发送的长链接消息
 */
public interface Message {
}
