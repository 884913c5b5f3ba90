/*
 * Receives connection messages through ConnCallback.onMessage and passes only JSONObject ones to
 * dispatch. Dispatch reads "tp" and "sub" and calls every registered observer whose filter
 * matches. One process-wide instance keeps the registrations in a concurrent map, so observers can
 * be added or removed while a dispatch is running. Observers are called in no fixed order.
 */
package app.sdk.connection.protocol.message;

import app.connection.protocol.ConnCallback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 长链接消息中心：按消息的类型（tp）和子类型（sub）把收到的消息分发给观察者，"*"匹配任意值
 */
public final class MsgCenter implements ConnCallback {
    private static final MsgCenter INSTANCE = new MsgCenter();

    /**
     * Maps each observer to its {type, subType} filter. Adding the same observer again replaces
     * its filter, so an observer never holds more than one filter.
     */
    private final Map<MsgObserver, String[]> observers = new ConcurrentHashMap<>();

    public static MsgCenter instance() {
        return INSTANCE;
    }

    public void addObserver(String type, String subType, MsgObserver observer) {
        observers.put(observer, new String[]{type, subType});
    }

    public void removeObserver(MsgObserver observer) {
        observers.remove(observer);
    }

    public void dispatch(JSONObject msg) {
        String type = msg.optString("tp");
        String subType = msg.optString("sub");
        for (Map.Entry<MsgObserver, String[]> entry : observers.entrySet()) {
            String[] key = entry.getValue();
            // For example, a filter {"*", "chat"} matches tp "gift" with sub "chat", but not tp
            // "gift" with sub "read".
            if ((key[0].equals("*") || key[0].equals(type)) && (key[1].equals("*") || key[1].equals(subType))) {
                entry.getKey().onMessage(msg);
            }
        }
    }

    @Override
    public void onMessage(Object message) {
        if (message instanceof JSONObject) {
            dispatch((JSONObject) message);
        }
    }
}
