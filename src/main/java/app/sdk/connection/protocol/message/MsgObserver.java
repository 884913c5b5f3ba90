/*
 * Called by MsgCenter with each message that matches this observer's filter.
 */
package app.sdk.connection.protocol.message;

import org.json.JSONObject;

/**
 * 长链接消息观察者
 */
public interface MsgObserver {
    void onMessage(JSONObject msg);
}
