/*
 * Holds a mutable public static default string.
 */
package app.bootstrap;

public class DefaultConfig {

    public static String defaultValue = "sweetheart";
}
