/*
 * Packs tracker events into one gzip body, POSTs it to the configured upload URL and reports the
 * outcome to callbacks. Each public `send` overload checks that the tracker is initialized and
 * that sending is enabled, turns its input into newline-separated JSON, gzips it and passes the
 * bytes to the private `send`. That private method checks the config and the switch again, builds
 * the URL and the request, and posts it asynchronously. Results are dispatched first to the
 * globally registered callbacks held in the shared set, then to the callback given for that call.
 */
package com.quavatro.ingkee.tracker.send.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseModel;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.quavatro.ingkee.tracker.TrackerAtomManager;
import com.quavatro.ingkee.tracker.TrackerConfig;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.model.TrackerData;
import com.quavatro.ingkee.tracker.model.TrackerPriority;
import com.quavatro.ingkee.tracker.storage.base.KVChunk;
import com.quavatro.ingkee.tracker.utils.SafeGzip;
import com.quavatro.ingkee.tracker.utils.UrlHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 发送策略
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SendStrategy implements SendEventDispatcher {

    /**
     * Sending switch, on by default; every send path reads it both before compressing and again
     * just before the request is built, so turning it off between the two checks still stops the
     * upload.
     */
    private final AtomicBoolean mEnable = new AtomicBoolean(true);
    /**
     * A copy-on-write set, so a callback that registers or unregisters during a dispatch does not
     * break the loop; the loop keeps seeing the members present when it started, and adding the
     * same callback twice keeps one entry.
     */
    private final CopyOnWriteArraySet<SendCallback> mGlobalSendCallbacks = new CopyOnWriteArraySet<>();

    /**
     * 将打点数据转换成多条json，元素之间采用换行符分割
     */
    @NonNull
    private static String trackData2MultiJson(@NonNull TrackerData[] trackData) {
        // With exactly one non-null element the JSON is returned with no trailing newline; any
        // other input joins each non-null element with a newline after it, so [a, null, b] gives
        // "a\nb\n", and an empty array or a single null gives an empty string.
        if (trackData.length == 1 && trackData[0] != null) {
            return trackData[0].toJson();
        } else {
            StringBuilder builder = new StringBuilder();
            for (TrackerData data : trackData) {
                if (data != null) {
                    builder.append(data.toJson()).append("\n");
                }
            }
            return builder.toString();
        }
    }

    /**
     * 将打点数据压缩成gzip格式
     */
    @NonNull
    private static byte[] zipTrackData(@NonNull TrackerData[] trackData) {
        // The string is encoded with the platform default charset before compression.
        return SafeGzip.gzip(trackData2MultiJson(trackData).getBytes());
    }

    /**
     * 将打点数据压缩成gzip格式
     */
    @NonNull
    private static byte[] zipTrackData(@NonNull List<String> trackDataJsonList) {
        // Unlike the array form, every string gets a trailing newline and null entries are not
        // skipped, so ["x", "y"] becomes "x\ny\n".
        StringBuilder builder = new StringBuilder();
        for (String json : trackDataJsonList) {
            builder.append(json).append("\n");
        }
        return SafeGzip.gzip(builder.toString().getBytes());
    }

    @Override
    public void dispatchFailureEvent(@NonNull String message, @Nullable SendCallback... callback) {
        // Global listeners always hear the event before the per-call callbacks; null entries are
        // skipped in both loops.
        for (SendCallback globalCallback : mGlobalSendCallbacks) {
            if (globalCallback != null) {
                globalCallback.onFailure(message);
            }
        }
        // The varargs array itself may be null as well as its elements, so both are checked.
        if (callback != null) {
            for (SendCallback callbackItem : callback) {
                if (callbackItem != null) {
                    callbackItem.onFailure(message);
                }
            }
        }
    }

    /**
     * Same order as failure dispatch: global listeners first, then each non-null per-call callback
     * gets onRetry with the same message.
     */
    @Override
    public void dispatchRetryEvent(@NonNull String message, @Nullable SendCallback... callback) {
        for (SendCallback globalCallback : mGlobalSendCallbacks) {
            if (globalCallback != null) {
                globalCallback.onRetry(message);
            }
        }
        if (callback != null) {
            for (SendCallback callbackItem : callback) {
                if (callbackItem != null) {
                    callbackItem.onRetry(message);
                }
            }
        }
    }

    /**
     * Global listeners are notified before the caller's own callback, so they see the outcome
     * first.
     */
    @Override
    public void dispatchSuccessEvent(@Nullable SendCallback... callback) {
        for (SendCallback globalCallback : mGlobalSendCallbacks) {
            if (globalCallback != null) {
                globalCallback.onSuccess();
            }
        }
        if (callback != null) {
            for (SendCallback callbackItem : callback) {
                if (callbackItem != null) {
                    callbackItem.onSuccess();
                }
            }
        }
    }

    public boolean isEnable() {
        return mEnable.get();
    }

    /**
     * Global callbacks receive the outcome of every send, in addition to each call's own callback,
     * until they are removed.
     */
    public void registerGlobalSendCallback(@NonNull SendCallback callback) {
        mGlobalSendCallbacks.add(callback);
    }

    public void send(@NonNull TrackerData[] trackData, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        // The two guards report failure through the callbacks and return without compressing
        // anything, so a disabled or uninitialized tracker costs no work.
        if (!Trackers.getInstance().isInitialized()) {
            dispatchFailureEvent("iktrack has not been initialized!！无法发送埋点", callback);
            return;
        } else if (!isEnable()) {
            dispatchFailureEvent("埋点发送开关未打开，无法发送埋点", callback);
            return;
        }
        send(zipTrackData(trackData), priority, callback);
    }

    public void send(@NonNull KVChunk kvChunk, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        if (!Trackers.getInstance().isInitialized()) {
            dispatchFailureEvent("iktrack has not been initialized!！无法发送埋点", callback);
            return;
        } else if (!isEnable()) {
            dispatchFailureEvent("开关未打开，无法发送埋点", callback);
            return;
        }
        // The chunk's stored values are expected to already be JSON strings and are joined the
        // same way as the list overload.
        send(zipTrackData(kvChunk.getAllValues()), priority, callback);
    }

    public void send(@NonNull List<String> trackDataJsonList, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        if (!Trackers.getInstance().isInitialized()) {
            dispatchFailureEvent("iktrack has not been initialized!！无法发送埋点", callback);
            return;
        } else if (!isEnable()) {
            dispatchFailureEvent("开关未打开，无法发送埋点", callback);
            return;
        }
        send(zipTrackData(trackDataJsonList), priority, callback);
    }

    public void setEnable(boolean enable) {
        mEnable.set(enable);
    }

    public void unregisterGlobalSendCallback(@NonNull SendCallback callback) {
        mGlobalSendCallbacks.remove(callback);
    }

    /**
     * 发送打点数据压缩包
     */
    private void send(@NonNull byte[] bytes, @NonNull TrackerPriority priority, @Nullable SendCallback callback) {
        // A null config is treated as not initialized; the switch is rechecked because compression
        // may have taken time during which it was turned off.
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        if (config == null) {
            dispatchFailureEvent("iktrack has not been initialized!！无法发送埋点", callback);
            return;
        } else if (!isEnable()) {
            dispatchFailureEvent("开关未打开，无法发送埋点", callback);
            return;
        }
        // Query parameters are the atom map plus md_priority, the priority's level string, so the
        // server can tell priority queues apart.
        Map<String, String> params = TrackerAtomManager.getInstance().getAtomMap();
        params.put("md_priority", priority.getLevelString());
        String rawUrl = config.getUploadUrl();
        String url = UrlHelper.makeUrlSafely(rawUrl, params);
        // A null URL from the helper ends the send as a failure, and the raw base URL is put in
        // the message.
        if (url == null) {
            dispatchFailureEvent("未获取到正确的url, url=null, baseUploadUrl=" + rawUrl, callback);
            return;
        }
        BaseRequest request = new BaseRequest();
        request.reqUrl = url;
        // The body is sent as raw bytes: the gzip payload is placed in extInfo under the key
        // "bytes" with the BYTE build type.
        request.reqType = IKNetworkManager.REQ_TYPE.POST;
        request.buildType = IKNetworkManager.BUILD_TYPE.BYTE;
        request.extInfo = new HashMap<>();
        request.extInfo.put("bytes", bytes);
        BaseResponse<BaseModel> response = new BaseResponse<>(BaseModel.class);

        IKNetworkManager.getInstance().postAsyncHttp(request, response, new IKNetworkManager.NetworkCallback<BaseModel>() {

            @Override
            public void onFailure(int code) {
                // A transport-level failure only carries a numeric code, which becomes the failure
                // message, e.g. "send failed: code=500".
                dispatchFailureEvent(String.format("send failed: code=%s", code), callback);
            }

            @Override
            public void onSuccess(BaseModel model) {
                // A response counts as delivered only when the model is present and reports
                // success; otherwise its dm_error and error_msg go into the failure message, or
                // empty strings when the model is null.
                if (model != null && model.isSuccess()) {
                    dispatchSuccessEvent(callback);
                } else {
                    String message = String.format(
                            "send failed: code=%s, msg=%s",
                            model != null ? model.dm_error : "",
                            model != null ? model.error_msg : ""
                    );
                    dispatchFailureEvent(message, callback);
                }
            }
        });
    }

}
