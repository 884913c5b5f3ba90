/*
 * Labels the device's current connection as no_network, wifi, a mobile generation ("2G" to "5G",
 * or "mobile"), bluetooth, ethernet or unknown, using ConnectivityManager and TelephonyManager
 * with separate paths for older and newer API levels. getNetworkType drives the flow: it first
 * requires an internet-capable network, then tests transports in a fixed order, and for cellular
 * reads a numeric radio type with getMobileNetType and maps it in parseMobileNetType. An LTE type
 * is checked further for 5G. On API 30+ that check lazily registers one PhoneStateListener, which
 * writes the display override type into a shared volatile field; otherwise it probes ServiceState
 * by reflection. A missing permission or system service makes these checks return false or a
 * default value early.
 */
package com.quavatro.ingkee.tracker.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络状态信息
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkTypeUtils {

    /**
     * 网络类型定义
     */
    public static final class NetworkType {
        // 无网络
        private static final String NO_NETWORK = "no_network";
        // 移动网络
        private static final String MOBILE = "mobile";
        // WiFi网络
        private static final String WIFI = "wifi";
        // 以太网网络
        private static final String ETHERNET = "ethernet";
        // 蓝牙网络
        private static final String BLUETOOTH = "bluetooth";
        // 未知网络
        public static final String UNKNOWN = "unknown";
    }

    /**
     * Holds the last override network type seen by AtomPhoneStateListener. It is written from the
     * listener callback and read by getOverrideMobileNetType, hence volatile. It starts at NONE,
     * so callers see no override until the first display-info callback arrives.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private volatile static int sOverrideNetType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;

    // 监听网络的变化
    private final static AtomicBoolean sListenerSwitch = new AtomicBoolean(false);

    /**
     * 获取移动网络子类型
     *
     * @param context Context
     * @return 具体网络类型的值
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    public static int getMobileNetType(@NonNull final Context context) {
        // NETWORK_TYPE_UNKNOWN (0) is both the default result and the signal to try the next
        // lookup below.
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;

        // 判断是否具备READ_PHONE_STATE权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE the method returns NETWORK_TYPE_UNKNOWN before touching
            // TelephonyManager, so parseMobileNetType will label the connection "mobile".
            TrackerLogger.d("no read phone state permission");
            return type;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return type;
        }

        // 获取网络类型
        // 此方法在运行时需要的权限：
        // API level >= 29 : android.Manifest.permission.READ_PRIVILEGED_PHONE_STATE(系统特权)、carrier privileges、android.Manifest.permission.READ_PHONE_STATE
        // API level < 29 : android.Manifest.permission.READ_PHONE_STATE
        type = manager.getNetworkType();

        // API level >= N, type为0 尝试新方法获取
        if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取数据网络类型
            // 此方法在运行时需要的权限：
            // API level >= 29 : android.Manifest.permission.READ_PRIVILEGED_PHONE_STATE(系统特权)、carrier privileges、android.Manifest.permission.READ_PHONE_STATE
            // API level < 29 : android.Manifest.permission.READ_PHONE_STATE
            type = manager.getDataNetworkType();
        }

        // 上述方法都返回 0 时，再通过当前活动网络的子类型判断
        if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // If there is no active NetworkInfo, type stays NETWORK_TYPE_UNKNOWN.
                if (networkInfo != null) {
                    type = networkInfo.getSubtype();
                }
            }
        }

        // The result may still be NETWORK_TYPE_UNKNOWN; parseMobileNetType turns any unmatched
        // value into "mobile".
        return type;
    }

    /**
     * 获取当前网络类型
     *
     * @param context Context
     * @return 网络类型
     */
    @NonNull
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static String getNetworkType(@NonNull final Context context) {
        // Returns no_network whenever the active network lacks internet capability (or, on old
        // APIs, is not connected and available), even if a transport is attached, so the transport
        // tests below only run for a usable network.
        if (!isConnectingInternet(context)) {
            return NetworkType.NO_NETWORK;
        }

        // Transports are tested in this order and the first match wins; a network reporting both
        // Wi-Fi and cellular transports is labelled wifi, so reordering these checks changes the
        // label for such networks.
        if (isWifiConnection(context)) {
            return NetworkType.WIFI;
        }

        if (isMobileConnection(context)) {
            // A cellular network gets a generation label only when its radio type is recognised;
            // without READ_PHONE_STATE the type is unknown and the label is "mobile".
            return parseMobileNetType(getMobileNetType(context), context);
        }

        if (isBluetoothConnection(context)) {
            return NetworkType.BLUETOOTH;
        }

        if (isEthernetConnection(context)) {
            return NetworkType.ETHERNET;
        }

        // Reached when an internet-capable network matches none of the four tested transports.
        return NetworkType.UNKNOWN;
    }

    /**
     * API level >= R(30) 可以通过此方法确定当前网络是否是 NSA 5G
     * @param context Context
     * @return 网络类型值
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private static int getOverrideMobileNetType(@NonNull final Context context) {
        // Runtime guard matching the RequiresApi annotation; below R nothing is registered and the
        // initial NONE value is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 保证只会执行一次
            if (sListenerSwitch.compareAndSet(false, true)) {
                // compareAndSet lets only one caller register the listener, even under concurrent
                // calls; later calls just read the stored value.
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager == null) {
                    // 切换回初始状态
                    sListenerSwitch.compareAndSet(true, false);
                    // Resetting the switch above lets a later call retry registration.
                    return TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;
                }

                try {
                    // Registers for display-info changes only. The field is updated by the
                    // callback, so the call that registers the listener returns whatever value is
                    // stored so far, which may still be NONE.
                    manager.listen(new AtomPhoneStateListener(), PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                } catch (Throwable throwable) {
                    // A registration failure clears the switch, so the next call tries again
                    // instead of staying without a listener.
                    sListenerSwitch.compareAndSet(true, false);
                    throwable.printStackTrace();
                }
            }
        }
        // Returns the cached override type whether or not this call registered the listener.
        return sOverrideNetType;
    }

    /**
     * 当前网络是否是 5G
     *
     * @param context Context
     * @return false : 不属于NSA、SA
     */
    private static boolean is5G(@NonNull final Context context) {
        // API level >= R 重写的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The first call here may register the display-info listener (see
            // getOverrideMobileNetType).
            int type = getOverrideMobileNetType(context);
            // LTE Advanced Pro and both NSA override types all count as 5G; for example, an LTE
            // radio type with override NR_NSA becomes "5G" in parseMobileNetType. Any other
            // override, including NONE, falls back to the reflection check.
            if (type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_ADVANCED_PRO
                    || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                    || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                // 5ge or NSA
                return true;
            }

            // 如果上述不返回true, 尝试使用 API level >= P 的方式判断
            return isNRConnection(context);
        }

        // API level < R
        return isNRConnection(context);
    }

    /**
     * 判断当前网络是否是蓝牙网络
     *
     * @param context Context
     * @return True : 是
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isBluetoothConnection(@NonNull final Context context) {
        // Same pattern as the other transport checks: false without ACCESS_NETWORK_STATE or
        // without a ConnectivityManager.
        boolean isConnect = false;

        // 判断是否具备ACCESS_NETWORK_STATE权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            TrackerLogger.d("no access network state permission");
            return isConnect;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isConnect;
        }

        // Up to API 27 (O_MR1) the legacy NetworkInfo type is compared; from API 28 the active
        // network's transport capabilities are used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return isConnect;
            }
            int type = networkInfo.getType();
            // The network must be connected and available as well as have the Bluetooth type;
            // otherwise the result is false.
            return networkInfo.isConnected() && networkInfo.isAvailable()
                    && type == ConnectivityManager.TYPE_BLUETOOTH;
        } else {
            final Network network = cm.getActiveNetwork();
            if (network == null) {
                return isConnect;
            }

            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // getNetworkCapabilities returns null for a network the system no longer knows, which
            // also gives false.
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        }
    }

    /**
     * 是否有网络连接
     *
     * @return true 有网络连接，否则无网络连接
     */
    @SuppressWarnings("Deprecation")
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnectingInternet(@NonNull final Context context) {
        boolean isConnect = false;

        // 判断是否具备ACCESS_NETWORK_STATE权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            TrackerLogger.d("no access network state permission");
            return isConnect;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return isConnect;
        }

        // 新方法：API level23 添加的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 only NET_CAPABILITY_INTERNET of the active network is checked; this
            // means the network claims internet access, not that the access has been validated.
            final Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = null;
            if (network != null) {
                capabilities = manager.getNetworkCapabilities(network);
            }

            return (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        }

        // 旧方法
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // On older APIs the active network must be both connected and available.
        isConnect = (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());

        return isConnect;
    }

    /**
     * 判断当前网络是否是以太网网络
     *
     * @param context Context
     * @return True : 是
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isEthernetConnection(@NonNull final Context context) {
        boolean isConnect = false;

        // 判断是否具备ACCESS_NETWORK_STATE权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            TrackerLogger.d("no access network state permission");
            return isConnect;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isConnect;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return isConnect;
            }
            int type = networkInfo.getType();
            // Legacy path for Ethernet: it matches TYPE_ETHERNET only, while the API 28+ path
            // below matches TRANSPORT_ETHERNET.
            return networkInfo.isConnected() && networkInfo.isAvailable()
                    && type == ConnectivityManager.TYPE_ETHERNET;
        } else {
            final Network network = cm.getActiveNetwork();
            if (network == null) {
                return isConnect;
            }

            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        }
    }

    /**
     * 判断当前网络是否是移动网络
     *
     * @param context Context
     * @return True : 是
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isMobileConnection(@NonNull final Context context) {
        boolean isConnect = false;

        // 判断是否具备ACCESS_NETWORK_STATE权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            TrackerLogger.d("no access network state permission");
            return isConnect;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isConnect;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return isConnect;
            }
            int type = networkInfo.getType();
            // Only TYPE_MOBILE counts on the legacy path, so other ConnectivityManager mobile
            // types such as TYPE_MOBILE_DUN give false here, while the capability path accepts any
            // cellular transport.
            return networkInfo.isConnected() && networkInfo.isAvailable()
                    && type == ConnectivityManager.TYPE_MOBILE;
        } else {
            final Network network = cm.getActiveNetwork();
            if (network == null) {
                return isConnect;
            }

            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }
    }

    /**
     * 是否是 5G 网络（mobile）
     *
     * @param context Context
     * @return true 是
     */
    private static boolean isNRConnection(@NonNull final Context context) {
        // Stays false below API P and on any failure, so a failed probe reads as "not 5G".
        boolean is5g = false;
        // API level >= P
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            Method method = null;
            ServiceState mSS = null;
            int nrState = 0;
            // Missing either the coarse-location or the phone-state permission returns false
            // before any telephony call.
            try {
                // 判断是否具备ACCESS_COARSE_LOCATION、READ_PHONE_STATE权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return false;
                }
                mSS = tm.getServiceState();
                if (mSS == null) {
                    return false;
                }
                // Searches only the methods declared on the runtime ServiceState class itself, not
                // inherited ones; the first method named getNrStatus or getNrState is used.
                Class<?> clz = mSS.getClass();
                Method[] meths = clz.getDeclaredMethods();
                for (Method m : meths) {
                    if (m.getName().equals("getNrStatus") || m.getName().equals("getNrState")) {
                        method = m;
                        // setAccessible allows a non-public method to be invoked; if it throws,
                        // the catch below returns false.
                        method.setAccessible(true);
                        break;
                    }
                }
            } catch (Throwable e) {
                // Any throwable during lookup, including one from getServiceState, means not 5G.
                return false;
            }

            try {
                if (method != null) {
                    // The method is invoked with no arguments; a method that needs parameters
                    // throws here, is caught, and leaves nrState at 0.
                    Object nrStatusObject = method.invoke(mSS);
                    if (nrStatusObject != null) {
                        // The cast unboxes an Integer; a result of another type throws
                        // ClassCastException, which is caught below, and nrState stays 0.
                        nrState = (int) nrStatusObject;
                    }
                }
            } catch (Throwable e) {
                // 反射调用失败时视为非 5G
            }

            // NR 状态值为 3 时视为 5G
            if (nrState == 3) {
                is5g = true;
            }
        }

        return is5g;
    }

    /**
     * 判断当前网络是否是Wi-Fi网络
     *
     * @param context Context
     * @return True : 是
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isWifiConnection(@NonNull final Context context) {
        boolean isConnect = false;

        // 判断是否具备ACCESS_NETWORK_STATE权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            TrackerLogger.d("no access network state permission");
            return isConnect;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return isConnect;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return isConnect;
            }
            int type = networkInfo.getType();
            // The legacy path also counts TYPE_WIMAX as Wi-Fi; the capability path checks
            // TRANSPORT_WIFI only.
            return networkInfo.isConnected() && networkInfo.isAvailable()
                    && (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX);
        } else {
            final Network network = cm.getActiveNetwork();
            if (network == null) {
                return isConnect;
            }

            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
    }

    /**
     * 移动网络的分类
     *
     * @param type    网络类型值
     * @param context Context
     * @return 网络类型
     */
    @NonNull
    public static String parseMobileNetType(int type, @NonNull final Context context) {
        String netName;
        // The Context is used only for the LTE case, which consults is5G; every other branch is a
        // pure mapping of the radio type.
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netName = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netName = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // An LTE radio type is passed to is5G, which decides between "4G" and "5G". As a
                // side effect, that call may register the display-info listener.
                if (!is5G(context)) {
                    netName = "4G";
                } else {
                    netName = "5G";
                }
                break;
            // NR
            case 20:
                netName = "5G";
                break;
            default:
                // Any unmatched value, including NETWORK_TYPE_UNKNOWN, is labelled "mobile"; for
                // example, type 0 gives "mobile".
                netName = "mobile";
        }

        return netName;
    }

    /**
     * 监听 NSA：非独立组网模式、 SA：独立组网模式
     * API level >= 30
     */
    public static class AtomPhoneStateListener extends PhoneStateListener {

        /**
         * Private constructor: instances are created only by getOverrideMobileNetType, once per
         * registration attempt.
         */
        private AtomPhoneStateListener() {
        }

        @Override
        public void onDisplayInfoChanged(@NonNull final TelephonyDisplayInfo telephonyDisplayInfo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Copies the latest override type into the shared field that
                // getOverrideMobileNetType returns; the comparison only skips a redundant volatile
                // write.
                int netType = telephonyDisplayInfo.getOverrideNetworkType();
                if (netType != sOverrideNetType) {
                    sOverrideNetType = netType;
                }
            }
        }
    }
}
