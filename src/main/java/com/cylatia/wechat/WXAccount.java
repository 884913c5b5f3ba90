/*
 * Wraps the WeChat open SDK in one process-wide instance that handles sign-in, payment and sharing
 * a mini-program card. Each send method stores its callback in a field and hands a request to the
 * SDK. Later, a notify method or onAuthResponse delivers the result once and clears that field, so
 * only the latest caller of each kind gets an answer. Sign-in without tokenOnly chains two
 * asynchronous GETs through requestJson: the code is traded for a token, then the token and openid
 * fetch the user info. The app id and secret are read lazily from app metadata and cached in
 * static fields.
 */
package com.cylatia.wechat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.MetaDataUtils;
import app.toast.ToastUtils;
import app.base.wechat.AuthCallback;
import app.base.wechat.PayCallback;
import app.base.wechat.ThumbCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class WXAccount {

    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;

    /**
     * Held softly so the instance does not pin the context; getInstance always passes the
     * application context.
     */
    public SoftReference<Context> contextRef;
    /**
     * Set only after the user-info request succeeds, and the token fields from the first reply are
     * then copied onto it.
     */
    public WxUserInfo userInfo = null;
    /**
     * Each pending callback is called at most once, because the code that calls it sets the field
     * back to null straight afterwards.
     */
    public AuthCallback authCallback = null;
    public PayCallback payCallback = null;
    public ThumbCallback thumbCallback = null;
    /**
     * Cached by getAppId; a missing metadata entry caches the empty default, which is non-null, so
     * the metadata is read only once.
     */
    public static String appId;

    /**
     * Uses the same lazy caching as getAppId; the value is placed in the token request URL.
     */
    public static String getAppSecret() {
        if (appSecret == null) {
            appSecret = MetaDataUtils.getAppMetaData("ik.wx.app_secret", "");
        }
        return appSecret;
    }

    public static String appSecret;

    public static String getAppId() {
        if (appId == null) {
            appId = MetaDataUtils.getAppMetaData("ik.wx.app_id", "");
        }
        return appId;
    }

    public static volatile WXAccount instance;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static WXAccount getInstance(Context context) {
        if (instance == null) {
            synchronized (WXAccount.class) {
                if (instance == null) {
                    instance = new WXAccount(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public WXAccount(Context context) {
        contextRef = new SoftReference<>(context);
        // If the referent is already gone, the constructor returns with api left null.
        if (contextRef.get() == null) {
            return;
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(contextRef.get(), getAppId(), false);
    }

    /**
     * Written by sendAuth and read by onAuthResponse to choose between handing back the raw code
     * and fetching the user info.
     */
    public boolean tokenOnly = false;

    /**
     * Asks WeChat to sign in; the answer reaches onAuthResponse through WXEntryActivity. With
     * tokenOnly the callback gets the bare code, else the user info fetched with it.
     */
    public void sendAuth(boolean tokenOnly, AuthCallback callback) {
        this.tokenOnly = tokenOnly;
        authCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The millisecond suffix gives each request its own state value, for example "login1234"
        // at 1234 ms.
        req.state = appendTimestamp("login");
        api.sendReq(req);
    }

    /**
     * Builds the GET URL that trades an auth code for an access token; the values are appended
     * without URL encoding.
     */
    public final String buildTokenUrl(String code) {
        String sb = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + getAppId() +
                "&secret=" + getAppSecret() +
                "&code=" + code +
                "&grant_type=authorization_code";
        return sb;
    }

    /**
     * Reports failure once and drops the callback, so a later response cannot call it again.
     */
    public void notifyAuthFailed(int errorCode) {
        if (authCallback != null) {
            authCallback.onAuthFailed(errorCode);
            authCallback = null;
        }
    }

    /**
     * The pay and thumb notifiers follow the same call-then-clear rule, and they do nothing when
     * no callback is pending.
     */
    public void notifyPayFailed(int errorCode, String errorMessage) {
        if (payCallback != null) {
            payCallback.onFailed(errorCode, errorMessage);
            payCallback = null;
        }
    }

    public void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onSuccess();
            payCallback = null;
        }
    }

    public void notifyThumbFailed() {
        if (thumbCallback != null) {
            // Both thumb notifiers pass an empty message string along with the state.
            thumbCallback.onStateChanged(ThumbCallback.STATE_FAILED, "");
            thumbCallback = null;
        }

    }

    public void notifyThumbSuccess() {
        if (thumbCallback != null) {
            thumbCallback.onStateChanged(ThumbCallback.STATE_SUCCESS, "");
            thumbCallback = null;
        }
    }

    /**
     * Both checks run before the callback is stored, so these early failures go straight to the
     * given callback and leave any older payCallback in place.
     */
    public void sendPayment(WxPaymentOrder resp, PayCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onFailed(-1, "当前尚未安装微信客户端");
            return;
        }
        if (resp == null) {
            callback.onFailed(-1, "支付订单信息错误");
            return;
        }
        payCallback = callback;
        PayReq request = new PayReq();
        request.appId = getAppId();
        request.partnerId = resp.getPartnerid();
        request.prepayId = resp.getPrepayid();
        // The package value is fixed, while the other fields are copied unchanged from the server
        // order.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = resp.getNoncestr();
        request.timeStamp = resp.getTimestamp();
        request.sign = resp.getSign();
        // No result is reported here; the outcome reaches the caller only when notifyPaySuccess or
        // notifyPayFailed is called.
        api.sendReq(request);
    }


    /**
     * Sends a mini-program card to a single chat, passing the thumbnail bytes on exactly as given.
     */
    public final void sendMiniProgram(int roomId,byte[] bytes, String roomTitle) {
        // Both values come from app metadata and fall back to empty strings when missing.
        String username = MetaDataUtils.getAppMetaData("ik.wx.mini_program_origin_id", "");
        String path = MetaDataUtils.getAppMetaData("ik.wx.mini_program_video_index", "");
        // 初始化一个WXMiniProgramObject，填充相应参数
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.baidu.com"; // 兼容低版本的网页链接
        // For example, path "pages/x" and roomId 42 give "pages/x?id=42&__from=3".
        miniProgramObj.path = path + "?id=" + roomId+"&__from=3";
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = username;     // 小程序原始id
        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = roomTitle;
        // 小程序消息desc
        msg.description = "精彩剧场，尽在星河";
        msg.thumbData = bytes;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is a prefix plus the current millis, built the same way as the
        // sign-in state.
        req.transaction = appendTimestamp("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }


    /**
     * A null prefix yields only the millis; otherwise the millis are appended directly with no
     * separator.
     */
    public static String appendTimestamp(String preFix) {
        if (preFix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return preFix + System.currentTimeMillis();
        }
    }

    /**
     * Downloads the image at imgUrl on the calling thread and then shares it as the card
     * thumbnail.
     */
    public void shareImage(int roomId, String imgUrl, String title,ThumbCallback callback) {
        // A null callback is replaced by an empty anonymous ThumbCallback, so the state calls
        // below need no null checks.
        if (callback == null) {
            callback = new ThumbCallback() {
            };
        }
        thumbCallback = callback;
        try {
            // STATE_START is sent before any network work, and thumbCallback stays set after a
            // successful send until notifyThumbSuccess or notifyThumbFailed runs.
            callback.onStateChanged(ThumbCallback.STATE_START, "");
            URL url = new URL(imgUrl);
            InputStream in = url.openConnection().getInputStream();
            byte[] buf = new byte[4096];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Copies the stream in 4096-byte chunks until read returns -1.
            while (true) {
                int read = in.read(buf);
                if (read == -1) {
                    break;
                }
                bout.write(buf, 0, read);
            }
            sendMiniProgram(roomId, bout.toByteArray(), title);
        } catch (Exception e) {
            thumbCallback.onStateChanged(ThumbCallback.STATE_FAILED, "");
            thumbCallback = null;
            e.printStackTrace();
        }
    }

    /**
     * Handles the sign-in result bundle; a null bundle only shows a toast and leaves authCallback
     * pending.
     */
    public void onAuthResponse(Bundle bundle) {
        if (bundle == null) {
            ToastUtils.showDelayed("微信登录授权失败");
            return;
        }
        if (tokenOnly) {
            // The code is read under this key and may be null if the key is absent; it goes to
            // onCode unchanged.
            String code = bundle.getString("_wxapi_sendauth_resp_token");
            if (authCallback != null) {
                authCallback.onCode(code);
                authCallback = null;
            }
        } else {
            // This is step one of two: trading the code for an access token.
            String url = buildTokenUrl(bundle.getString("_wxapi_sendauth_resp_token"));//拿到code
            requestJson(url, AccessTokenBean.class, new IKNetworkManager.NetworkCallback<AccessTokenBean>() {
                @Override
                public void onSuccess(AccessTokenBean token) {
                    Log.d("WX", "requestAccessToken success--->");
                    // An empty errcode counts as success; any non-empty errcode is reported as
                    // ERR_AUTH_DENIED whatever its value.
                    if (TextUtils.isEmpty(token.errcode)) {
                        // This is step two: the user-info request built from the token and openid
                        // just received.
                        StringBuilder sb = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?");
                        sb.append("access_token")
                                .append("=")
                                .append(token.access_token)
                                .append("&")
                                .append("openid")
                                .append("=")
                                .append(token.openid);

                        fetchJson(WXAccount.this, sb.toString(), WxUserInfo.class, new IKNetworkManager.NetworkCallback<WxUserInfo>() {
                            @Override
                            public void onSuccess(WxUserInfo res) {
                                Log.d("WX", "requestAccessToken success--->get userinfo success->");
                                // The parsed user info is stored first, and the token fields from
                                // step one are then copied onto it, so a single object carries
                                // both replies.
                                userInfo = res;
                                getUserInfo(WXAccount.this).access_token = token.access_token;
                                getUserInfo(WXAccount.this).expires_in = token.expires_in;
                                getUserInfo(WXAccount.this).refresh_token = token.refresh_token;
                                if (getAuthCallback(WXAccount.this) != null) {
                                    getAuthCallback(WXAccount.this).onAuthSuccess(getUserInfo(WXAccount.this), token.openid);
                                    // Clearing authCallback stops a repeated response from calling
                                    // onAuthSuccess twice.
                                    setTokenCallback(WXAccount.this, null);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                Log.d("WX", "requestAccessToken success--->but get refresh_token failed---->errorCode==" + errorCode);
                                // A failure in either step goes through notifyAuthFailed with the
                                // network error code.
                                notifyAuthFailed(errorCode);
                            }
                        });
                    } else {
                        notifyAuthFailed(BaseResp.ErrCode.ERR_AUTH_DENIED);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    Log.d("WX", "requestAccessToken failed--->errorCode==" + errorCode);
                    notifyAuthFailed(errorCode);
                }
            });
        }
    }

    /**
     * A static bridge used from the nested callback; it takes a raw Class and callback, so the
     * result type is not checked.
     */
    public static void fetchJson(WXAccount account, String reqUrl, Class cls, IKNetworkManager.NetworkCallback callback) {
        account.requestJson(reqUrl, cls, callback);
    }

    /**
     * Issues an asynchronous GET marked needParse, with the response typed by cls, and the
     * callback receives the outcome.
     */
    public final <T> void requestJson(String reqUrl, Class<T> cls, IKNetworkManager.NetworkCallback<T> callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Connection", "close");
        BaseRequest request = new BaseRequest();
        request.reqType = IKNetworkManager.REQ_TYPE.GET;
        request.reqUrl = reqUrl;
        request.headers = headers;
        request.needParse = true;
        BaseResponse<T> response = new BaseResponse<>(cls);
        IKNetworkManager.getInstance().getAsyncHttp(request, response, callback);
    }

    /**
     * These static accessors let the nested callbacks read and write this instance's fields; note
     * that setTokenCallback writes authCallback.
     */
    public static WxUserInfo getUserInfo(WXAccount account) {
        return account.userInfo;
    }

    public static AuthCallback getAuthCallback(WXAccount account) {
        return account.authCallback;
    }

    public static WxUserInfo setUserInfo(WXAccount account, WxUserInfo userInfo) {
        account.userInfo = userInfo;
        return userInfo;
    }

    public static AuthCallback setTokenCallback(WXAccount account, AuthCallback tokenCallback) {
        account.authCallback = tokenCallback;
        return tokenCallback;
    }
}
