/*
 * onProgress fires once per chunk while the file is sent; onError or onFinish then reports how the
 * upload ended.
 */
package app.lib.core.network.upload;

import app.lib.core.network.http.result.ActivityChoiceCommonBinding;

/**
 * Hears how an upload of UploadManager goes.
 */
public abstract class UploadListenerBase {

    public abstract void onError(UploadInfo info, String message, Exception e);

    public abstract void onFinish(ActivityChoiceCommonBinding response);

    public abstract void onProgress(UploadInfo uploadInfo);
}
