/*
 * Gives one shared default instance of a policy that has no settings.
 */
package app.sdk.connection.protocol.util;

/**
 * 长链接协议策略
 */
public final class ConnPolicy {
    public static final ConnPolicy DEFAULT = new ConnPolicy();
}
