package app.connection.protocol;

/**
 * 长链接状态上报
 */
public final class Reporter {
    /**
     * 上报错误
     *
     * @param listener 长链接回调
     * @param error    异常
     */
    public static void reportError(ConnCallback listener, Throwable error) {
    }

    /**
     * 上报长链接接收到的消息
     *
     * @param listener      长链接回调
     * @param packetMessage 消息实体
     */
    public static void reportMessage(ConnCallback listener, Object packetMessage) {
    }
}
