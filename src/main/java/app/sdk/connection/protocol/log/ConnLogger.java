package app.sdk.connection.protocol.log;

/**
 * 长链接日志
 */
public interface ConnLogger {
}
