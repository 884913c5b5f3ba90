/*
 * Upload request parameter holding the inherited requestUrl plus the file; the constructor leaves
 * method null for the caller to set.
 */
package com.quavatro.ingkee.network.upload.param;

import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.io.File;

/**
 * One file to send to an upload URL with the given HTTP method.
 */
public class ReqUploadParam extends ParamEntity {
    public String method;
    public File file;

    public ReqUploadParam(String url, File file) {
        this.requestUrl = url;
        this.file = file;
    }
}
