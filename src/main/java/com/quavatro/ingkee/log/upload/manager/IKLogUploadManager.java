/*
 * Namespace class with no state of its own; it only nests the two callback interfaces that the
 * upload flow implements.
 */
package com.quavatro.ingkee.log.upload.manager;

import java.io.File;

/**
 * The callbacks of a log upload: the zip of the log files, and the URL the upload ends at.
 */
public class IKLogUploadManager {

    public interface UploadCallback {
        void onResult(String url);
    }

    public interface ZipListener {
        void onSuccess(File file);

        void onFailed(Exception e);
    }
}
