package com.quavatro.ingkee.tracker.send.base;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * 发送结果回调接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SendCallback {
    /**
     * 打点发送成功回调
     */
    void onSuccess();

    /**
     * 打点发送失败回调
     *
     * @param message (非空)由实现类赋予的描述信息
     */
    void onFailure(@NonNull String message);

    /**
     * 打点重试发送回调
     *
     * @param message (非空)由实现类赋予的描述信息
     */
    void onRetry(@NonNull String message);
}
