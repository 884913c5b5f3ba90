// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). The real SDK only talks to the
// WeChat app, which it checks by its signing certificate, so nothing can answer it here. This
// stand-in plays the WeChat app: every request is answered the way WeChat answers it, by starting
// the app's <package>.wxapi.WXEntryActivity (sign-in: a fresh auth code; share: sent) or
// WXPayEntryActivity (pay: user cancelled, ERR_USER_CANCEL), whose handleIntent hands the answer
// to onResp. Only a test's own call to answerNextPayAsPaid() makes the next payment succeed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored in this stub, unlike the real SDK, where it decides whether the
     * WeChat app's signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context, appId);
    }

    /** Stand-in only, for tests: the next payment is answered as paid (ERR_OK). */
    public static void answerNextPayAsPaid() {
        WXApiImpl.nextPayPaid = true;
    }
}
