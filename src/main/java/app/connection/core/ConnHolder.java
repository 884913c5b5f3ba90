/*
 * Holds one Connection; getConnection reads it under the holder's lock, though the field is
 * public.
 */
package app.connection.core;

import androidx.annotation.GuardedBy;

/**
 * 长链接辅助类，持有长链接实例
 */
public class ConnHolder {
    @GuardedBy("this")
    public volatile Connection connection;

    /**
     * @return 长链接实例
     */
    public synchronized Connection getConnection() {
        return connection;
    }
}
