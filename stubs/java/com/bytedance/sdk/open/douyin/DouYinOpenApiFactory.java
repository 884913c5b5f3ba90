// Stand-in for the Douyin (TikTok China) open SDK, which is not on any public registry and talks
// to the Douyin app. It plays the Douyin app: authorize() answers as a user who grants the
// requested scope, with a fresh auth code, by starting the app's callback activity
// (request.callerLocalEntry, else <package>.douyinapi.DouYinEntryActivity), whose handleIntent
// hands the Authorization.Response to onResp; an intent without an answer goes to onErrorIntent.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.UUID;

public class DouYinOpenApiFactory {
    public static DouYinOpenApi create(Activity activity) {
        final Context context = activity;
        return new DouYinOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                Authorization.Response response = new Authorization.Response();
                response.authCode = UUID.randomUUID().toString().replace("-", "");
                response.state = request.state;
                response.grantedPermissions = request.scope;
                Bundle bundle = new Bundle();
                response.toBundle(bundle);
                String entry = TextUtils.isEmpty(request.callerLocalEntry)
                        ? context.getPackageName() + ".douyinapi.DouYinEntryActivity"
                        : request.callerLocalEntry;
                context.startActivity(new Intent().setClassName(context, entry).putExtras(bundle));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (handler == null) return false;
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt("_aweme_open_sdk_params_type", 0) != Authorization.TYPE) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.fromBundle(extras);
                handler.onResp(response);
                return true;
            }
        };
    }
}
