/*
 * Pairs uid with the list of UploadFileModel records sent in one request.
 */
package com.quavatro.ingkee.log.upload.model;

import java.util.List;

/**
 * The files of one upload and the user they are for.
 */
public class ReqUploadUrlModel {
    public String uid;
    public List<UploadFileModel> entityList;
}
