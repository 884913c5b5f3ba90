// Stand-in for a vivo pass-through message (see com.vivo.push.PushClient).
package com.vivo.push.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Pass-through message; getParams returns the live map.
 */
public class UnvarnishedMessage implements Serializable {
    public long msgId;
    public String message;
    public final HashMap<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
