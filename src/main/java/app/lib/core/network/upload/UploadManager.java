/*
 * Uploads a file with OkHttp and streams it through FileBody, so each chunk written reports
 * progress. upload defers all work until it is subscribed. It then builds the request from the
 * parameter's URL, method and headers, runs it synchronously on the subscribing thread, and turns
 * the outcome into one listener call plus an emission.
 */
package app.lib.core.network.upload;

import androidx.annotation.NonNull;

import app.lib.core.network.http.HttpClient;
import app.lib.core.network.http.result.ActivityChoiceCommonBinding;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import rx.Observable;

/**
 * Sends a file to the upload URL with the method and headers the upload service gave, telling
 * the listener its progress and the outcome. The Observable gives the outcome on success and
 * ends empty on failure (the listener has heard of it).
 */
public class UploadManager {

    private UploadManager() {
    }

    @SuppressWarnings("unchecked")
    public static Observable<ActivityChoiceCommonBinding> upload(UploadListenerBase listener, ReqUploadParam param) {
        // Each subscription sends the file again and calls the listener again.
        return Observable.defer(() -> {
            String url = param.requestUrl;
            Request.Builder builder = new Request.Builder().url(url)
                    .method(param.method == null || param.method.isEmpty() ? "PUT" : param.method, new FileBody(param, listener));
            if (param.headerMap != null) {
                for (Map.Entry<Object, Object> header : ((Map<Object, Object>) param.headerMap).entrySet()) {
                    builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            try (Response response = HttpClient.okHttpClient().newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    // The message, such as HTTP 403, is what onError receives along with the
                    // exception.
                    throw new IOException("HTTP " + response.code());
                }
            } catch (IOException | IllegalArgumentException e) {
                // Progress is reported as 0 however much had been sent before the failure.
                listener.onError(new UploadInfo(url, 0f), e.getMessage(), e);
                return Observable.empty();
            }
            ActivityChoiceCommonBinding result = new ActivityChoiceCommonBinding(param);
            // onFinish runs before the result is emitted, on the same thread.
            listener.onFinish(result);
            return Observable.just(result);
        });
    }

    private static class FileBody extends RequestBody {
        private final ReqUploadParam param;
        private final UploadListenerBase listener;

        FileBody(ReqUploadParam param, UploadListenerBase listener) {
            this.param = param;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            // The body sets no Content-Type; one can still come in through the headers.
            return null;
        }

        @Override
        public long contentLength() {
            // File.length() is 0 for a missing file; opening it in writeTo then throws, and the
            // listener gets onError.
            return param.file.length();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            // max(1, …) keeps the division defined for an empty file, which writes nothing and
            // reports no progress. A 20000-byte file goes out as 8192, 8192 and 3616 bytes,
            // reporting about 0.41, 0.82 and 1.0.
            long total = Math.max(1, param.file.length());
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(param.file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, read);
                    sent += read;
                    listener.onProgress(new UploadInfo(param.requestUrl, (float) sent / total));
                }
            }
        }
    }
}
