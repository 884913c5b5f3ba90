/*
 * Process-wide holder of device and network facts as mutable static fields. Strings start empty
 * and numbers and flags start at zero or false until a collector fills them in. Reads are plain
 * and unsynchronized, so a reader may see the defaults.
 */
package app.common;

/** What PhoneUtil and NetworkUtil collect about the device and its network, kept for later reads. */
public final class DeviceInfo {
    public static String manufacturer = "";
    public static String deviceId = "";
    public static String mobileOperator = "";
    public static String countryCode = "";
    public static String mobileCountryCode = "";
    public static String mobileNetCode = "";
    public static String deviceName = "";
    public static String placeholder = "";
    public static String phoneLine1 = "";
    public static String deviceModel = "";
    public static String serialNumber = "";
    public static int networkType;
    public static long totalMemory;
    public static boolean contextReady;
    public static String atomInfo = "";
    /** Ask the system for the APN even when the preferred-APN table has one row. */
    public static boolean apnCheckForced;
    public static String imsi = "";
    public static int netType;

    /**
     * Private, so the class is used only through its static fields.
     */
    private DeviceInfo() {
    }
}
