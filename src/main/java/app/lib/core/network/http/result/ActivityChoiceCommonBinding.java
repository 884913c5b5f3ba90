/*
 * UploadManager creates it only after a 2xx reply, and hands it to onFinish and to the Observable.
 */
package app.lib.core.network.http.result;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

/**
 * The outcome of a finished file upload: the request it answers.
 */
public class ActivityChoiceCommonBinding {
    public ReqUploadParam reqUploadParam;

    public ActivityChoiceCommonBinding(ReqUploadParam reqUploadParam) {
        this.reqUploadParam = reqUploadParam;
    }
}
