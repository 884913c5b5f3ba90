// Stand-in for the WeChat Open SDK's request base (see openapi.WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
