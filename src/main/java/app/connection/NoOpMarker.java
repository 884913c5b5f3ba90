/*
 * Stateless ConfigType singleton, also exposed as ConnConfig.NO_OP.
 */
package app.connection;

import app.connection.core.ConfigType;

/**
 * 不做任何事情的[ConfigType]
 */
public final class NoOpMarker implements ConfigType {
    public static final NoOpMarker INSTANCE = new NoOpMarker();
}
