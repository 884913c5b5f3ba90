// Stand-in for a vivo notification message (see com.vivo.push.PushClient).
package com.vivo.push.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Getters return the public fields, getParams the live map itself.
 */
public class UPSNotificationMessage implements Serializable {
    public long msgId;
    public String title;
    public String content;
    public String skipContent;
    public final HashMap<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
