/*
 * Record a file keeps through the upload: local path, size and checksums first, then
 * uploadUrlEntity and uploadState as the upload proceeds.
 */
package com.quavatro.ingkee.log.upload.model;

/**
 * A file to upload, its digests, the URL it goes to and its state (0 pending, 2 finished, 3 failed).
 */
public class UploadFileModel {
    public String filePath;
    public String type;
    public String task;
    public String realMd5;
    public String base64;
    public long length;
    public UploadUrlEntity uploadUrlEntity;
    public int uploadState;
}
