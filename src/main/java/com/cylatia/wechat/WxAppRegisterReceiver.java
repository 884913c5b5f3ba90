/*
 * A broadcast receiver that, on any received intent, creates an SDK API object and registers the
 * app id from WXAccount.getAppId, ignoring the intent's contents.
 */
package com.cylatia.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAppRegisterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WXAccount.getAppId());
        api.registerApp(WXAccount.getAppId());
    }
}
