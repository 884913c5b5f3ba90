package app.sdk.connection.protocol.event.listener;

/**
 * 长链接事件监听
 */
public interface ConnListener {
}
