/*
 * Serializable holder for the parsed user-info reply; WXAccount also copies access_token,
 * expires_in and refresh_token from the token reply into it before passing it to onAuthSuccess
 * with the openid.
 */
package com.cylatia.wechat;

import com.cylatia.track.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class WxUserInfo implements Serializable, ProguardKeep {
    private static final long serialVersionUID = 1;
    public String access_token;
    public String city;
    public String country;
    public String errcode;
    public String errmsg;
    public long expires_in;
    public String headimgurl;
    public String nickname;
    public String openid;
    public ArrayList<String> privilege;
    public String province;
    public String refresh_token;
    public int sex;
    public String unionid;
}
