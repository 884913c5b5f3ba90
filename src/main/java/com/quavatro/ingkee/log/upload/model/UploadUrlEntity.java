/*
 * One upload target: HTTP method and URL, a second effect_url, the local file, and extra headers
 * and form fields.
 */
package com.quavatro.ingkee.log.upload.model;

/**
 * Where and how to upload one file, as the upload-token reply gives it.
 */
public class UploadUrlEntity {
    public String method;
    public String url;
    public String effect_url;
    public String fileLocalPath;
    public UploadUrlHeaderEntity headers;
    public UploadUrlFormEntity formModel;
}
