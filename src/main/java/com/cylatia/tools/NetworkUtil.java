/*
 * Reports the device's IP address and sorts the active connection into a small integer network
 * type, keeping some results in shared static state. getNetworkIp picks an address source by
 * connection type: interface enumeration for mobile and ethernet, and for Wi-Fi either the Wi-Fi
 * manager's address or a cached public IP. The public IP is fetched from a web service on an IO
 * pool thread and saved through AppConfig on the main thread, so getCachedPublicIp hands back the
 * earlier value while a refresh runs. getNetworkType reads the APN name, proxy host and subtype
 * name, writes its result to DeviceInfo.netType and sets netApn from getApnTypeName.
 */
package com.cylatia.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.ingkee.logger.IKLog;

import app.common.AppConfig;
import app.common.DeviceInfo;
import app.common.PhoneUtil;
import base.config.FeatureFlags;
import com.infra.core.base.app.thread.ThreadPools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtil {


    /**
     * 获取本机第一个非回环的 IPv4 地址
     */
    public static String getLocalIpAddress() {
        // Walks every interface and each of its addresses in enumeration order and returns the
        // first IPv4 address that is not loopback, so IPv6 addresses are skipped. Any exception
        // during the walk falls through to the default below.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Returned when no address qualifies or the lookup failed, so this method does not return
        // null.
        return "0.0.0.0";
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkIp(Context mContext) {
        // A null context gives an empty string. The same empty string also stands for
        // disconnected, an unhandled network type, or an exception.
        if (mContext == null) return "";
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Only a connected network picks a source. With host config enabled, Wi-Fi returns the
            // cached public IP, which may be "" while a fetch is pending. Otherwise it returns the
            // LAN address from WifiManager.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                    return getLocalIpAddress();
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                    if (AppConfig.isHostConfigEnabled()) {
                        return getCachedPublicIp();
                    } else {
                        return getWifiIp(mContext);
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {//当前使用以太网
                    return getLocalIpAddress();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getWifiIp(Context mContext) {
        // Unlike getNetworkIp, this method needs a non-null context. The integer address is turned
        // into dotted form by intToIp.
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            return intToIp(connectionInfo.getIpAddress());
        }
        return "";
    }

    /**
     * 获取外网IP
     */
    public static void fetchPublicIp() {
        // The request runs on the IO pool, so the caller returns at once. Every outcome is posted
        // to the main looper, so saveOutIp runs on the main thread.
        ThreadPools.IO_THREAD_POOL.get().submit(() -> {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL("https://cip.cc");
                connection = (HttpURLConnection) url.openConnection();
                // A connection attempt that takes longer than two seconds throws an IOException,
                // which is handled below.
                connection.setConnectTimeout(2000);
                connection.setRequestMethod("GET");

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String ip = reader.readLine();

                Handler handler = new Handler(Looper.getMainLooper());
                if (!TextUtils.isEmpty(ip)) {
                    Pattern pattern = Pattern.compile("IP\t: (\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})");
                    Matcher matcher = pattern.matcher(ip);

                    String publicIP = "";

                    if (matcher.matches()) {
                        publicIP = matcher.group(1);
                    }

                    if (!TextUtils.isEmpty(publicIP)) {
                        final String finalPublicIP = publicIP;
                        handler.post(() -> AppConfig.saveOutIp(finalPublicIP));
                    } else {
                        // An empty string is stored on each failure path, so a failed lookup
                        // clears the saved value rather than leaving it as it was.
                        handler.post(() -> AppConfig.saveOutIp(""));
                    }
                } else {
                    handler.post(() -> AppConfig.saveOutIp(""));
                }
            } catch (IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> AppConfig.saveOutIp(""));
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * An empty cache is cleared and starts a background fetch, and "" is returned now, so the
     * fetched value shows up on a later call.
     */
    public static String getCachedPublicIp() {
        final String lastOutIp = AppConfig.getLastOutIp();
        if (TextUtils.isEmpty(lastOutIp)) {
            AppConfig.saveOutIp("");
            fetchPublicIp();
            return "";
        }

        // 缓存内容为 时间戳 与 IP，以路径分隔符分开
        String[] cache = lastOutIp.split(File.separator);
        String publicIP = "";
        try {
            // The timestamp is parsed before the length check. A non-numeric first field therefore
            // jumps to the catch, which clears the cache and returns "" without fetching.
            final long ts = Long.parseLong(cache[0]);
            // With only one field, the cache is cleared and "" is returned. A new fetch starts
            // only if that timestamp is more than an hour old.
            if (cache.length < 2 || TextUtils.isEmpty(cache[0])) {
                AppConfig.saveOutIp("");

                if (System.currentTimeMillis() - ts > 60 * 60 * 1000) {
                    fetchPublicIp();
                }

                return "";
            } else {
                publicIP = cache[1];
                // A usable IP is returned even when stale. If it is older than 60*60*1000 ms (one
                // hour), a background refresh starts and the new value is seen on a later call.
                if (System.currentTimeMillis() - ts > 60 * 60 * 1000) {
                    fetchPublicIp();
                }
            }
        } catch (Exception e) {
            AppConfig.saveOutIp("");
            e.printStackTrace();
        }

        return publicIP;
    }

    public static int getNetworkType(Context context) {
        // The code here sets 1 for none or unknown, 6 for Wi-Fi-like links, 2 or 3 for wap-style
        // APNs, 5 for net, and 4 for 2G. getApnTypeName turns these into strings.
        int netType = 1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            String extraInfo = null;
            String typeName = "";
            if (networkInfo != null) {
                networkInfo.getSubtypeName();
                // Wi-Fi, WiMAX, ethernet, dummy and Bluetooth all count as 6 and skip the APN
                // checks. Every other type starts at 1 and goes through the APN block, while no
                // active network stays at 1.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX
                        || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET
                        || networkInfo.getType() == ConnectivityManager.TYPE_DUMMY
                        || networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    netType = 6;
                } else {
                    netType = 1;
                }
            } else {
                netType = 1;
            }
            if (netType != 6 && networkInfo != null) {
                // state holds 5, the net code. It is the default for a mobile connection not
                // identified as wap.
                int state = 5;
                // With the flag set, the APN name comes from NetworkInfo extra info and the proxy
                // from the system default host. Otherwise the preferred-APN row is queried.
                if (FeatureFlags.apnSwitchEnabled) {
                    extraInfo = networkInfo.getExtraInfo();
                    typeName = Proxy.getDefaultHost();
                } else {
                    String tmpProxy = "";
                    String tmpApn = null;
                    Cursor mCursor = null;
                    try {
                        mCursor = context.getContentResolver().query(
                                PREFERRED_APN_URI,
                                new String[]{
                                        "_id",
                                        "apn",
                                        "type",
                                        "proxy"
                                },
                                null,
                                null,
                                null);
                        mCursor.moveToFirst();

                        int counts = mCursor.getCount();
                        // More than one row, or a forced check, falls back to extra info and the
                        // default proxy. Zero rows means no preset APN, so the type becomes 5 with
                        // a null APN name, and the name-based checks below are skipped.
                        if (DeviceInfo.apnCheckForced || counts > 1) {
                            extraInfo = networkInfo.getExtraInfo();
                            typeName = Proxy.getDefaultHost();
                        } else if (counts == 0) { //没有预设APN可以用
                            extraInfo = tmpApn;
                            typeName = tmpProxy;
                            netType = state;
                        } else if (mCursor.isAfterLast()) {
                            Cursor query = null;
                            try {
                                // With no current row, the query runs again with all columns, and
                                // the "user" column is read as the APN name. The proxy is left
                                // empty.
                                query = context.getContentResolver().query(
                                        PREFERRED_APN_URI,
                                        null,
                                        null,
                                        null,
                                        null);
                                query.moveToFirst();
                                tmpApn = query.getString(query.getColumnIndex("user"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (query != null) query.close();
                                typeName = "";
                            }

                            extraInfo = tmpApn;
                        } else {
                            // Indexes 1 and 3 follow the projection order, so they are apn and
                            // proxy.
                            extraInfo = mCursor.getString(1);
                            typeName = mCursor.getString(3);
                        }
                    } catch (Exception e) {
                        // Any query failure, such as a null cursor, keeps whatever extraInfo held
                        // and clears the proxy. The cursor is closed in finally.
                        e.printStackTrace();
                        typeName = "";
                    } finally {
                        if (mCursor != null) mCursor.close();
                    }
                }
                IKLog.d("net apn:%s", extraInfo);
                IKLog.d("net proxy:%s", typeName);
                if (extraInfo != null) {
                    if (PhoneUtil.isBlank(typeName) || !typeName.trim().contains("10.0.0.172")) {
                        if ("cmnet".equalsIgnoreCase(extraInfo)
                                || "3gnet".equalsIgnoreCase(extraInfo)
                                || "uninet".equalsIgnoreCase(extraInfo)
                                || "#777".equalsIgnoreCase(extraInfo)
                                || "ctnet".equalsIgnoreCase(extraInfo)
                                || "internet".equalsIgnoreCase(extraInfo)
                                || "wap.tim.it".equalsIgnoreCase(extraInfo)) {
                            netType = state;
                        } else if ("ctwap".equalsIgnoreCase(extraInfo)) {
                            netType = 3;
                        } else {
                            if ("cmwap".equalsIgnoreCase(extraInfo)
                                    || "3gwap".equalsIgnoreCase(extraInfo)
                                    || "uniwap".equalsIgnoreCase(extraInfo)
                                    || (extraInfo != null && extraInfo.toLowerCase().indexOf("wap") != -1)) {
                                netType = 2;
                            } else {
                                netType = state;//net
                            }
                        }
                    } else {
                        netType = 2;
                        IKLog.d("手机网络有代理地址 10.0.0.172");
                    }
                }

                String netTypeStr = networkInfo.getSubtypeName();
                IKLog.d("net mNetTypeStr:%s", netTypeStr);
                // Only a result of 5 can be lowered. A subtype containing "cdma" but not "evdo",
                // or containing "gprs" or "edge", becomes 4. For example, "EDGE" gives 4 and "CDMA
                // - EvDo rev. A" stays 5.
                if (netType == state) {
                    if (netTypeStr != null && netTypeStr.toLowerCase().indexOf("cdma") != -1) {
                        if (netTypeStr.toLowerCase().indexOf("evdo") == -1) {
                            netType = 4;//2g
                        }
                    } else if (netTypeStr != null && (netTypeStr.toLowerCase().indexOf("gprs") != -1 || netTypeStr.toLowerCase().indexOf("edge") != -1)) {
                        netType = 4;//2g
                    }
                }

            }

            if (netType == 1) {
                if (networkInfo != null) {
                    networkInfo.isConnected();
                }
            }


            // The result is kept in DeviceInfo.netType for other readers.
            if (netType != DeviceInfo.netType) {//保存网络类型
                DeviceInfo.netType = netType;

            }

            String net_type = getApnTypeName(netType);
            IKLog.d("net apn1:%s", net_type);

            if (!"wap".equals(net_type)) {
                if (!"net".equals(net_type)) {
                }
            }

            if (isChinaMobileImsi()) {
                if (netApn == null) {
                    netApn = "";
                }

                if (!"".equals(net_type) && !net_type.equals(netApn) && netApn != "start" && !"".equals(net_type)) {
                    netApn = net_type;
                    IKLog.d("use FreeFlowOpen network set net_apn>>%s", net_type);
                }
                IKLog.d("net net_apn:%s", netApn);
            }
            // Whatever the IMSI branch did, any non-empty type name overwrites netApn. After a
            // call it holds wap, net or wifi for codes 2 to 7, and keeps its previous value for
            // code 1.
            if (!"".equals(net_type)) {
                netApn = net_type;
                IKLog.d("use FreeFlowOpen network set net_apn>>%s", net_type);
            }
            IKLog.d("net net_apn2:%s", netApn);


        } catch (Throwable e) {
            e.printStackTrace();
        }
        IKLog.d("net type:%s", netType);

        return netType;
    }


    /**
     * Content URI of the telephony provider's preferred-APN table queried in getNetworkType.
     */
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * Shared mutable value written by getNetworkType. It stays "start" until a call yields a
     * non-empty type name.
     */
    public static String netApn = "start";

    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * True only for a non-blank IMSI starting with one of the three listed prefixes. The IMSI is
     * logged on every call.
     */
    public static boolean isChinaMobileImsi() {
        IKLog.d("net PhoneInfoConfig.imsi:%s", DeviceInfo.imsi);
        return !PhoneUtil.isBlank(DeviceInfo.imsi) && (DeviceInfo.imsi.startsWith("46000") || DeviceInfo
                .imsi.startsWith("46002") || DeviceInfo.imsi.startsWith("46007"));
    }

    /**
     * Codes 2–3 map to "wap", 4–5 to "net" and 6–7 to "wifi". Code 1, codes 8 and above, and
     * negatives all give "", which getNetworkType treats as no type.
     */
    public static String getApnTypeName(int netType) {
        String typeName;
        switch (netType) {
            case 2:
            case 3:
                typeName = "wap";
                break;
            case 4:
            case 5:
                typeName = "net";
                break;
            case 6:
            case 7:
                typeName = "wifi";
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            default:
                typeName = "";
        }

        return typeName;
    }

    public enum NetworkMode {
        NO_AVAILABLE_NETWORK,//没有可用网络
        NET_WORK_OK,//获取的网络服务是OK的。
    }
}
