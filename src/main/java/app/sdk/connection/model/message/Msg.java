/*
 * Builds an immutable long-connection message with a command, a JSON body and a timeout. Each
 * build() assigns a fresh random UUID as the id, so two builds from one Builder give different
 * ids.
 */
package app.sdk.connection.model.message;

import com.wellara.conn.core.uint.UInt16;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 通过长链接发送的一条消息，id用于匹配回复
 */
public final class Msg {
    private final String id;
    private final UInt16 command;
    private final JSONObject body;
    private final int timeoutSeconds;

    private Msg(Builder builder) {
        id = UUID.randomUUID().toString();
        command = builder.command;
        // The JSONObject is stored by reference, so later changes to it show in the message.
        body = builder.body;
        timeoutSeconds = builder.timeoutSeconds;
    }

    public static Builder newBuilder(UInt16 command, JSONObject body) {
        return new Builder(command, body);
    }

    public String getId() {
        return id;
    }

    public UInt16 getCommand() {
        return command;
    }

    public JSONObject getBody() {
        return body;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public static final class Builder {
        private final UInt16 command;
        private final JSONObject body;
        /**
         * Stays 0 unless setTimeoutSeconds is called.
         */
        private int timeoutSeconds;

        private Builder(UInt16 command, JSONObject body) {
            this.command = command;
            this.body = body;
        }

        public Builder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public Msg build() {
            return new Msg(this);
        }
    }
}
