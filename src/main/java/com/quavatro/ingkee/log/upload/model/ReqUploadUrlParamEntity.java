/*
 * Carries a file's type, byte length, MD5 and task label for the request.
 */
package com.quavatro.ingkee.log.upload.model;

/**
 * One file as the upload-token request names it.
 */
public class ReqUploadUrlParamEntity {
    public String type;
    public long length;
    public String md5;
    public String task;
}
