/*
 * Singleton that assembles the shared "atom" tracking fields into an ordered map. The map holds
 * values read fresh from TrackerConfig, device and network values cached in fields, and a sequence
 * counter. init stores the context once and computes ua and osversion. The first getAtomMap call
 * after init, made while tracking is enabled, loads the ICCID and network state and registers a
 * connectivity receiver. That receiver refreshes the same cached values on each change. getAtomMap
 * is synchronized; the refresh methods are not.
 */
package com.quavatro.ingkee.tracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.tracker.model.TrackerMd5Utils;
import com.quavatro.ingkee.tracker.utils.NetworkTypeUtils;
import com.quavatro.ingkee.tracker.utils.SystemInfoUtils;
import com.quavatro.ingkee.tracker.utils.TrackerLogger;

import app.lib.core.util.codec.AtomEncoder;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理atom字段信息(单例)
 */
public class TrackerAtomManager {

    /**
     * Stays null until init. While it is null, the refresh methods do nothing and getAtomMap skips
     * its first-call setup.
     */
    private Context mContext;
    /**
     * Copied from the config once, by the first getAtomMap call that finds it empty after init.
     */
    private String aid = "";
    private String cv = "";
    /**
     * The uid seen by the last getAtomMap call; a change from it resets seq.
     */
    private String uid = "";
    private String ua = "";
    private String osversion = "";
    /**
     * Emitted and then incremented on each getAtomMap call. Successive calls give 0, 1, 2, and a
     * uid change makes the next value 0.
     */
    private int seq = 0;
    @NonNull
    private String icc = "";
    @NonNull
    private String mtid = "";
    @NonNull
    private String mtxid = "";
    @NonNull
    private String conn = "";
    /**
     * Created eagerly and shared by getInstance and the network receiver.
     */
    @SuppressLint("StaticFieldLeak")
    private static final TrackerAtomManager sInstance = new TrackerAtomManager();
    /**
     * Flips from false to true once and is never reset, so the first refresh and receiver
     * registration happen at most once.
     */
    private final AtomicBoolean hasObserveNetworkChange = new AtomicBoolean(false);

    public static TrackerAtomManager getInstance() {
        return sInstance;
    }

    private TrackerAtomManager() {
    }

    /**
     * The first call wins. Later calls only log, even if they pass a different context.
     */
    public void init(Context context) {
        if (mContext != null) {
            TrackerLogger.i("TrackerAtomManager has been initialized");
            return;
        }
        mContext = context;
        // cv and uid are read here only once. getAtomMap rereads the config on each call.
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        if (config != null) {
            cv = config.getCv();
            uid = config.getUid();
        } else {
            cv = "";
            uid = "";
        }
        // For example, manufacturer "ABC" and model "Model 7" give "ABCModel7".
        ua = (Build.MANUFACTURER + Build.MODEL).replace(" ", "");
        // For example, API level 28 gives "android_28".
        osversion = "android_" + Integer.toString(android.os.Build.VERSION.SDK_INT);
        TrackerLogger.i("TrackerAtomManager init");
    }

    /**
     * 初始化设备信息
     */
    public void refreshDeviceInfo() {
        if (mContext == null) {
            return;
        }
        // genIccid can pass through a null serial number, so it is turned into "" here.
        String icc = genIccid();
        this.icc = icc == null ? "" : icc;
    }

    /**
     * 初始化网络信息
     */
    public void refreshNetworkInfo() {
        if (mContext == null) {
            return;
        }
        // conn is updated even when the Wi-Fi read below yields nothing new.
        conn = NetworkTypeUtils.getNetworkType(mContext);
        String[] wifiState = getWifiState();
        if (wifiState == null || wifiState.length < 2) {
            return;
        }
        String mtid = wifiState[0];
        this.mtid = mtid == null ? "" : mtid;

        String mtxid = wifiState[1];
        this.mtxid = mtxid == null ? "" : mtxid;

    }

    /**
     * 返回atom字段
     */
    @SuppressLint("HardwareIds")
    public synchronized LinkedHashMap<String, String> getAtomMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (mContext != null) {
            // 第一次调用时初始化一次
            if (Trackers.getInstance().isEnable() && hasObserveNetworkChange.compareAndSet(false, true)) {
                refreshDeviceInfo();
                refreshNetworkInfo();
                observeNetworkChange(mContext);
            }
        }
        // The config is reread on each call, so config-backed entries follow its current values.
        TrackerConfig config = Trackers.getInstance().getTrackerConfig();
        if (config != null) {
            map.put("cv", config.getCv());
            map.put("lc", config.getLc());
            map.put("uid", config.getUid());
            map.put("cc", config.getCC());
            map.put("evid", config.getDevi());
            map.put("smid", config.getSmid());
            map.put("oaid", config.getOaid());
            map.put("ndid", config.getNdid());
            map.put("msid", config.getMsid());
            map.put("meid", config.getMeid());
            // aid is taken only after init and only while it is still empty, so later config
            // changes are not picked up.
            if (mContext != null && TextUtils.isEmpty(aid)) {
                aid = config.getAid();
            }
        } else {
            map.put("cv", "");
            map.put("lc", "");
            map.put("uid", "");
            map.put("cc", "");
            map.put("evid", "");
            map.put("smid", "");
            map.put("oaid", "");
            map.put("ndid", "");
            map.put("msid", "");
            map.put("meid", "");
        }

        map.put("source_info", config != null ? config.getSourceInfo() : "");
        map.put("logid", config != null ? config.getLogId() : "");

        // Only icc and aid go through AtomEncoder; the other cached fields are put in as they are.
        map.put("eicc", AtomEncoder.encode(this.icc));
        map.put("eaid", AtomEncoder.encode(this.aid));
        map.put("ua", ua);
        map.put("ik_appid", AtomManager.getInstance().getAtomModel().getAppId());
        map.put("conn", conn);
        map.put("osversion", osversion);
        map.put("mtid", mtid);
        map.put("mtxid", mtxid);
        // getUid never returns null, so equals is safe. If uid was "100" and config now says
        // "200", seq becomes 0 and uid becomes "200".
        String newUid = getUid();
        if (!newUid.equals(uid)) {
            seq = 0;
            TrackerLogger.i(String.format("TrackerAtomManager: uid更换 %s -> %s, seq重置为0", uid, newUid));
            uid = newUid;
        }
        // Post-increment emits the current value, so the first map carries "0".
        map.put("seq", String.valueOf(seq++));
        // Extras are merged last, so an extra key such as "conn" replaces the built-in entry of
        // that name.
        if (config != null && config.getExtras() != null) {
            // 读取extras时加锁，防止并发修改
            synchronized (config.getExtras()) {
                try {
                    map.putAll(config.getExtras());
                } catch (Throwable e) {
                    // On failure the map is still returned with whatever entries were already
                    // added.
                    TrackerLogger.e(String.format("TrackerAtomManager: 读取extras发生异常, e=%s", e));
                }
            }
        }
        return map;
    }

    //--------------------------------------------以下为私有方法------------------------

    private String genIccid() {

        // From API 29 on, the telephony service is not queried at all.
        if (Build.VERSION.SDK_INT >= 29) {
            // Android 10 以上用不了
            return "";
        }

        String iccId = "";
        try {
            // Without READ_PHONE_STATE the result is "". Any exception in the lookup is logged and
            // leaves iccId as "".
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            iccId = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            TrackerLogger.e("getSimSerialNumber failed");
        }
        return iccId;
    }

    /**
     * 返回wifi的ssid(md5之后)和bssid
     */
    private String[] getWifiState() {
        // Index 0 holds the hashed SSID and index 1 the BSSID; both default to "".
        String[] state = new String[]{"", ""};
        if (mContext == null) {
            return state;
        }
        // On ROMs that SystemInfoUtils.isVivoRom flags, at API 22 or 23, Wi-Fi is not read when a
        // location permission prompt is needed or the check throws.
        if (SystemInfoUtils.isVivoRom()) {
            int sdk = Build.VERSION.SDK_INT;
            if ((sdk == 23 || sdk == 22) && sdk >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (SystemInfoUtils.needAskLocationPermissionVivo6(mContext)) {
                        return state;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return state;
                }
            }
        }
        try {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return new String[]{"", ""};
            }
            String ssid = connectionInfo.getSSID();
            String bssid = connectionInfo.getBSSID();
            // The SSID is MD5-encoded as returned, including any quotes. A BSSID
            // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", and one without a colon becomes "".
            return new String[]{
                    TextUtils.isEmpty(ssid) ? "" : TrackerMd5Utils.encode(ssid.getBytes()),
                    TextUtils.isEmpty(bssid) || !bssid.contains(":") ?
                            "" : bssid.replaceAll(":", "")
            };

        } catch (Throwable e) {
            // Any failure, including a null WifiManager, falls back to two empty strings.
            TrackerLogger.e("getWifiState failed");
        }
        return state;
    }


    public String getCv() {
        return cv;
    }

    /**
     * 获取网络类型
     */
    public String getNetWorkName() {
        // Returns lowercase "unknown" before init, unlike the uppercase "UNKNOWN" from
        // getNetWorkType.
        if (mContext != null) {
            return NetworkTypeUtils.getNetworkType(mContext);
        }
        return "unknown";
    }

    /**
     * Returns "WIFI", "WAP", a 2G/3G/4G label or "UNKNOWN". A disconnected network or any type
     * other than WIFI or MOBILE gives "UNKNOWN".
     */
    @Deprecated
    public String getNetWorkType() {
        if (mContext == null) {
            return ("UNKNOWN");
        }
        String netType = "UNKNOWN";

        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return ("ConnectivityManager not found");
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            String typeName = activeNetworkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netType = "WIFI";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // On mobile, a non-empty default proxy host is reported as "WAP" instead of a
                // generation.
                String proxyHost = Proxy.getDefaultHost();
                netType = TextUtils.isEmpty(proxyHost) ? mobileNetworkType() : "WAP";
            }
        }
        return netType;
    }


    /**
     * 返回如2G/3G/4G
     *
     * @return "UNKNOWN" / "TM==null" / 2G/3G/4G
     */
    @Deprecated
    private String mobileNetworkType() {
        if (mContext == null) {
            return ("UNKNOWN");
        }
        TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "TM==null";
        }
        try {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "UNKNOWN";
            }
        } catch (Exception e) {
            return "UNKNOWN";
        }
        // Codes not listed here fall to the default and are reported as "4G". Only
        // NETWORK_TYPE_UNKNOWN yields "UNKNOWN".
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ("2G");

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return ("3G");

            // This second group also maps to "3G", like the one above.
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return ("3G");

            case TelephonyManager.NETWORK_TYPE_LTE:
                return ("4G");

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "UNKNOWN";

            default:
                return "4G";
        }
    }

    /**
     * Called once, from getAtomMap's first-call branch, with the context stored by init.
     */
    private void observeNetworkChange(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // 优先级设为最高
        filter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(new TrackerAtomNetworkChangeReceiver(), filter);
    }

    /**
     * Ignores any action other than CONNECTIVITY_ACTION. While tracking is disabled it refreshes
     * nothing, so cached values keep their old contents.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static class TrackerAtomNetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (Trackers.getInstance().isEnable()) {
                    TrackerAtomManager.getInstance().refreshDeviceInfo();
                    TrackerAtomManager.getInstance().refreshNetworkInfo();
                }
            }
        }
    }

    /**
     * Never returns null: a missing config or uid gives "".
     */
    @NonNull
    public String getUid() {
        TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
        if (trackerConfig == null) {
            return "";
        }
        String myUid = trackerConfig.getUid();
        if (myUid == null) {
            return "";
        }
        return myUid;
    }
}
