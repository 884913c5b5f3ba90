package com.quavatro.ingkee.log.upload.manager;

import app.lib.core.network.builder.RequestBuilder;

/**
 * The builder of the upload-token request.
 */
public class UploadUrlBuilder extends RequestBuilder {
}
