package com.quavatro.ingkee.tracker.send.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * 定义发送结果回调事件分发接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SendEventDispatcher {
    /**
     * 分发发送成功事件
     *
     * @param callback 本次访问的回调实例
     */
    void dispatchSuccessEvent(@Nullable SendCallback... callback);

    /**
     * 分发发送失败事件
     *
     * @param message  (非空)由实现类赋予的描述信息
     * @param callback 本次访问的回调实例
     */
    void dispatchFailureEvent(@NonNull String message, @Nullable SendCallback... callback);

    /**
     * 分发打点重试发送事件
     *
     * @param message  (非空)由实现类赋予的描述信息
     * @param callback 本次访问的回调实例
     */
    void dispatchRetryEvent(@NonNull String message, @Nullable SendCallback... callback);
}
