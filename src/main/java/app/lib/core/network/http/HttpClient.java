/*
 * Sends a parameter object as a JSON POST through one shared OkHttpClient and parses the reply
 * into the caller's HttpResult. post does nothing until it is subscribed. It then rewrites the URL
 * with serverUrl, serialises the parameter with the filtering Gson and copies its headers. The
 * call runs synchronously on the subscribing thread, and the body goes to parseResult before the
 * optional callback runs and the result is emitted.
 */
package app.lib.core.network.http;

import android.content.Context;

import androidx.annotation.Nullable;

import app.lib.core.network.http.result.HttpResult;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ExclusionStrategy;
import com.inkegz.network.RetrofitManager;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Posts a parameter object as JSON (its own fields; the url and headers of ParamEntity stay out
 * of the body) and reads the reply body into an HttpResult. The call runs when the returned
 * Observable is subscribed.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Skips only the fields declared in ParamEntity itself; fields of its subclasses and of any
     * other class are serialised.
     */
    private static final Gson sGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass() == ParamEntity.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    private static HttpClient sInstance;

    private HttpClient() {
    }

    /**
     * Lazy singleton guarded by the class lock.
     */
    public static synchronized HttpClient getInstace(Context context) {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /**
     * The same client that UploadManager sends uploads through.
     */
    public static OkHttpClient okHttpClient() {
        return sClient;
    }

    /**
     * The URL with its scheme, host and port replaced by the replacement server's when the
     * app's server setting ({@link RetrofitManager#SERVER_PROPERTY}) is set.
     */
    public static String serverUrl(String url) {
        String local = System.getProperty(RetrofitManager.SERVER_PROPERTY);
        // An empty or unparsable property, or an unparsable url, returns url unchanged.
        HttpUrl target = local == null || local.isEmpty() ? null : HttpUrl.parse(local);
        HttpUrl parsed = HttpUrl.parse(url);
        if (target == null || parsed == null) {
            return url;
        }
        // Path, query and fragment are kept. port() gives the scheme's default when the setting
        // names no port, so a setting with scheme http and host H but no port sends to H on port
        // 80.
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<HttpResult<T>> post(IParamEntity param, HttpResult<T> result,
                                              @Nullable ResultCallback<HttpResult<T>> callback, byte cacheType) {
        return Observable.fromCallable(() -> {
            // A param that is not a ParamEntity fails here and reaches the subscriber as an error.
            ParamEntity entity = (ParamEntity) param;
            Request.Builder builder = new Request.Builder()
                    .url(serverUrl(entity.requestUrl))
                    .post(RequestBody.create(sGson.toJson(param), JSON));
            if (entity.headerMap != null) {
                for (Map.Entry<Object, Object> header : ((Map<Object, Object>) entity.headerMap).entrySet()) {
                    // header() replaces any earlier value of the same name; a null key or value
                    // becomes the text null.
                    builder.header(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            String body;
            try (Response response = sClient.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status ends the call with an error before the body is read, and
                    // the callback does not run.
                    throw new IOException("HTTP " + response.code() + " from " + entity.requestUrl);
                }
                // The body has to be read inside the try because closing the response releases it;
                // a missing body reads as the empty string.
                body = response.body() != null ? response.body().string() : "";
            }
            // json stays null when the body is not a JSON object, such as an array or plain text;
            // parseResult still gets the raw text.
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (JSONException ignored) {
                // a body that is no JSON object is handed on as text only
            }
            // A false result becomes an error, so the callback only ever sees results that parsed.
            if (!result.parseResult(body, json)) {
                throw new IOException("unreadable reply from " + entity.requestUrl);
            }
            if (callback != null) {
                callback.onResult(result);
            }
            return result;
        });
    }
}
