/*
 * Extra HTTP headers for an upload, as a mutable name-to-value map.
 */
package com.quavatro.ingkee.log.upload.model;

import java.util.HashMap;
import java.util.Map;

public class UploadUrlHeaderEntity {
    public Map<String, String> map = new HashMap<>();
}
