/*
 * Sends push-token registration requests as JSON POSTs built from PushFacade's current config. i()
 * and j() share body() for the common fields and post() for the async request, whose reply is only
 * logged. The URL is recomputed on every call, so a changed channel key takes effect at once;
 * nothing is retried on failure.
 */
package com.quavatro.ikpush.register;

import android.content.Context;

import com.quavatro.ingkee.logger.IKLog;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import account.data.PushFacade;
import app.lib.core.network.http.HttpClient;

/**
 * Tells the push server which vendor token reaches a user: {@link #i} registers one token
 * (type 3 Mi, 9 OPPO, 10 vivo) for the uid on this device, {@link #j} removes the uid's tokens
 * of this device. The server is the config's channel key (its register URL; unregister sits
 * beside it), the body carries the config's extras, smid and app name.
 */
public class RegisterHelper {

    public static void i(Context context, int uid, int pushType, String token) {
        Map<String, Object> body = body(uid);
        body.put("type", pushType);
        body.put("token", token);
        post(registerUrl(), body, "register type " + pushType);
    }

    public static void j(Context context, int uid) {
        // Only a trailing /register is replaced, e.g. a URL ending in /push/register becomes
        // /push/unregister.
        post(registerUrl().replaceFirst("/register$", "/unregister"), body(uid), "unregister");
    }

    private static String registerUrl() {
        return HttpClient.serverUrl(PushFacade.getInstance().getConfig().getChannelKey());
    }

    private static Map<String, Object> body(int uid) {
        PushFacade.PushConfig config = PushFacade.getInstance().getConfig();
        Map<String, Object> body = new HashMap<>();
        Map<String, String> extras = config.getExtras();
        if (extras != null) {
            // Extras go in first, so uid, smid and app overwrite any extra with the same key.
            body.putAll(extras);
        }
        body.put("uid", uid);
        body.put("smid", config.getSmid());
        body.put("app", config.getAppName());
        return body;
    }

    private static void post(String url, Map<String, Object> body, final String what) {
        BaseRequest request = new BaseRequest();
        request.reqUrl = url;
        request.reqType = IKNetworkManager.REQ_TYPE.POST;
        request.buildType = IKNetworkManager.BUILD_TYPE.JSON;
        request.reqBody = body;
        request.needParse = false;
        // The call returns at once; the callbacks only log, so callers learn nothing of the
        // outcome.
        IKNetworkManager.getInstance().postAsyncHttp(request, new BaseResponse<>(String.class),
                new IKNetworkManager.NetworkCallback<String>() {
                    @Override
                    public void onFailure(int code) {
                        // what labels the log line, e.g. "register type 9" for an OPPO token.
                        IKLog.e("IkPush_RegisterHelper", what + " failed, code " + code);
                    }

                    @Override
                    public void onSuccess(String reply) {
                        IKLog.i("IkPush_RegisterHelper", what + ": " + reply, new Object[0]);
                    }
                });
    }
}
