/*
 * Serializable holder for the access-token reply; WXAccount checks errcode and reads access_token,
 * openid, expires_in and refresh_token from it.
 */
package com.cylatia.wechat;

import com.cylatia.track.ProguardKeep;

import java.io.Serializable;

public class AccessTokenBean implements Serializable, ProguardKeep {
    private static final long serialVersionUID = 1;
    public String access_token;
    public String errcode;
    public String errmsg;
    public long expires_in;
    public String openid;
    public String refresh_token;
    public String scope;
}
