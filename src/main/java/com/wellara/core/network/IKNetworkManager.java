/*
 * Both public entry points run send. It takes the shared client, builds the OkHttp request, has
 * body encode it when reqType is POST, and enqueues it; reqType, not the entry point, decides GET
 * or POST. The Callback reads the whole reply as text, closes it, checks the status and hands the
 * text to BaseResponse.parse. A request given a callback ends in one onSuccess or one onFailure.
 * With no callback, the reply is still read and closed.
 */
package com.wellara.core.network;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The maker's plain HTTP helper (tracker upload, log reports, third-party token calls): sends a
 * BaseRequest on the client given to init and reports the parsed reply, or the HTTP code (-1 when
 * no reply came), on OkHttp's callback thread.
 */
public class IKNetworkManager {

    public enum REQ_TYPE { GET, POST }

    public enum BUILD_TYPE { JSON, BYTE, FORM_DATA }

    public interface NetworkCallback<T> {
        void onFailure(int code);

        void onSuccess(T model);
    }

    private static final IKNetworkManager INSTANCE = new IKNetworkManager();
    /**
     * Volatile so that a client set by init on one thread is seen by send on another.
     */
    private volatile OkHttpClient client;

    public static IKNetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(OkHttpClient client) {
        this.client = client;
    }

    public <T> void postAsyncHttp(BaseRequest request, BaseResponse<T> response, @Nullable NetworkCallback<T> callback) {
        send(request, response, callback);
    }

    public <T> void getAsyncHttp(BaseRequest request, BaseResponse<T> response, @Nullable NetworkCallback<T> callback) {
        send(request, response, callback);
    }

    private <T> void send(BaseRequest request, BaseResponse<T> response, @Nullable NetworkCallback<T> callback) {
        OkHttpClient http = client;
        if (http == null) {
            http = new OkHttpClient();
            client = http;
        }
        Request.Builder builder;
        try {
            // OkHttp throws IllegalArgumentException for a URL it cannot parse; that ends here as
            // onFailure(-1), with no call made.
            builder = new Request.Builder().url(request.reqUrl);
        } catch (IllegalArgumentException e) {
            if (callback != null) callback.onFailure(-1);
            return;
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.reqType == REQ_TYPE.POST) {
            builder.post(body(request));
        }
        http.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply at all, such as a connection error or a timeout, is reported as -1,
                // which no HTTP status can be.
                if (callback != null) callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response reply) throws IOException {
                String text;
                try {
                    text = reply.body() != null ? reply.body().string() : "";
                } catch (IOException e) {
                    reply.close();
                    if (callback != null) callback.onFailure(-1);
                    return;
                }
                // Closed before any callback runs, so the connection is released even if the
                // callback throws.
                reply.close();
                if (callback == null) return;
                // isSuccessful covers codes 200 to 299, so a 404 reaches the caller as
                // onFailure(404).
                if (!reply.isSuccessful()) {
                    callback.onFailure(reply.code());
                    return;
                }
                T model;
                try {
                    // Parse errors reuse the status: a 200 reply whose text Gson rejects ends as
                    // onFailure(200).
                    model = response.parse(text, request.needParse);
                } catch (RuntimeException e) {
                    callback.onFailure(reply.code());
                    return;
                }
                callback.onSuccess(model);
            }
        });
    }

    private static RequestBody body(BaseRequest request) {
        switch (request.buildType) {
            case BYTE:
                // BYTE sends the array stored under extInfo "bytes"; a missing key, or a value
                // that is not a byte[], sends an empty body.
                Object bytes = request.extInfo != null ? request.extInfo.get("bytes") : null;
                // Untyped, as the app's FileRequestBody: ParamInterceptor reads application/* bodies as JSON.
                return RequestBody.create(bytes instanceof byte[] ? (byte[]) bytes : new byte[0], (MediaType) null);
            case FORM_DATA:
                // Each entry goes through String.valueOf, so a null value is sent as the text
                // null. A reqBody that is not a Map yields an empty form.
                FormBody.Builder form = new FormBody.Builder();
                if (request.reqBody instanceof Map) {
                    for (Map.Entry<?, ?> field : ((Map<?, ?>) request.reqBody).entrySet()) {
                        form.add(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
                    }
                }
                return form.build();
            default:
                // A null reqBody still sends the empty object {}, never an empty body.
                String json = request.reqBody == null ? "{}" : new Gson().toJson(request.reqBody);
                return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        }
    }
}
