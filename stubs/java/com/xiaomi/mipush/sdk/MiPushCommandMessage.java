// Stand-in for a MiPush command result (see MiPushClient).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Package-private fields behind read-only getters.
 */
public class MiPushCommandMessage implements Serializable {
    String command;
    long resultCode;
    final ArrayList<String> arguments = new ArrayList<>();

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }
}
