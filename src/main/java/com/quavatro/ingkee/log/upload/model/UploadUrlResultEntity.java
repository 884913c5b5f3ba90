/*
 * Reply of the upload-token call. isSuccess tests only dm_error, so any other value, positive or
 * negative, counts as failure.
 */
package com.quavatro.ingkee.log.upload.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload-token reply: one entry per requested file, in order; dm_error 0 is success.
 */
public class UploadUrlResultEntity {
    public int dm_error;
    public String error_msg;
    public List<UploadUrlEntity> response = new ArrayList<>();

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
