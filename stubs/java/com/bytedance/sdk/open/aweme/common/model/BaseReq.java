// Stand-in for the Douyin open SDK's request base (see douyin.DouYinOpenApiFactory).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;

    public abstract int getType();
}
