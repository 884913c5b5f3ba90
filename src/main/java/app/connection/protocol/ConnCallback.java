package app.connection.protocol;

/**
 * 长链接回调
 */
public interface ConnCallback {
    /**
     * 长链接出错回调
     *
     * @param throwable 异常
     */
    default void onError(Throwable throwable) {
    }

    /**
     * 长链接接收到消息回调
     *
     * @param message 消息体
     */
    default void onMessage(Object message) {
    }
}
