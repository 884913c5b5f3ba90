/*
 * Three outcomes of a sign-in, reported to whoever started it: the authorization code, the user
 * profile with its openid, or a failure code.
 */
package app.base.wechat;

import com.cylatia.wechat.WxUserInfo;

/**
 * Result of a WeChat sign-in through WXAccount: the bare code (tokenOnly), or the user info.
 */
public interface AuthCallback {
    void onCode(String code);

    void onAuthSuccess(WxUserInfo userInfo, String openid);

    void onAuthFailed(int errorCode);
}
