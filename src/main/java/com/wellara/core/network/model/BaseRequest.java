/*
 * Plain mutable holder that callers fill field by field. Left untouched, it means a GET with the
 * JSON body type and parsing on; a POST needs reqType set explicitly.
 */
package com.wellara.core.network.model;

import com.wellara.core.network.IKNetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One request for IKNetworkManager. The body is reqBody (a map for JSON and FORM_DATA) or, for
 * BYTE, the byte array under extInfo "bytes".
 */
public class BaseRequest {
    public String reqUrl;
    public IKNetworkManager.REQ_TYPE reqType = IKNetworkManager.REQ_TYPE.GET;
    public IKNetworkManager.BUILD_TYPE buildType = IKNetworkManager.BUILD_TYPE.JSON;
    public HashMap<String, Object> extInfo;
    public Map<String, String> headers;
    public boolean needParse = true;
    public Object reqBody;
}
