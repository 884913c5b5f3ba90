/*
 * A single getter, so any holder of the smid can implement it.
 */
package app.lib.push.data;

/**
 * Where SmidFetcher reads the device's smid; empty until the device id service has one.
 */
public interface SmidSource {
    String getSmid();
}
