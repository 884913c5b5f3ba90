/*
 * Derives a persistent device identifier and fills the shared DeviceInfo fields with device, SIM
 * and network details. getDeviceId reads the id stored under "PHONE_DEVI" in PreferenceStore,
 * falls back to the phone.cache file in the phone-info directory, and calls buildDeviceId only
 * when the stored value fails isInvalidDeviceId. buildDeviceId tries the hardware serial, then an
 * MD5 of build properties plus the Android ID, then an MD5 of random letters. It hands the result
 * to saveDeviceIdAsync, which writes both stores on an I/O thread so later calls read it back.
 * collectDeviceInfo gathers the rest in one pass from TelephonyManager, Build, /proc files and the
 * helpers here.
 */
package app.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cylatia.tools.NetworkUtil;
import com.cylatia.tools.R;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.logger.IKLog;
import com.netease.LDNetDiagnoUtils.LDNetUtil;

import app.base.AppContextHolder;
import base.config.FeatureFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

@TargetApi(11)
@SuppressLint({"NewApi"})
public class PhoneUtil {
    // Filled lazily by getAndroidId; an empty value means the secure setting has not been read yet
    // or came back empty, and in either case the next call asks again.
    public static String androidId = "";
    // No IMEI can be read from Android 10 on; requests send it empty.
    public static String imei = "";

    // Picks the first usable candidate and persists it, so the id stays the same across launches
    // once written.
    public static String buildDeviceId() {
        String str = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService("phone");
            // The argument is the literal empty string, so this test passes and Build.SERIAL
            // becomes the first candidate.
            if (isInvalidDeviceId("")) {
                str = Build.SERIAL;
            }
            if (isInvalidDeviceId(str)) {
                String secureId = getAndroidId();
                // Concatenates the serial, the Android ID and many build properties into one
                // string, so two devices share a hash only when all of these match.
                String fingerprint = Build.SERIAL + (secureId == null ? " " : secureId) + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER + Build.FINGERPRINT;
                if (!isInvalidDeviceId(fingerprint)) {
                    str = Md5Utils.md5String(fingerprint);
                }
            }
        } catch (Exception e) {
            // A failure while reading identifiers is only printed; str keeps whatever it held, and
            // the random fallback below covers an empty result.
            e.printStackTrace();
        }
        // fall back to a hash of random letters when no usable id was found
        if (isInvalidDeviceId(str)) {
            str = Md5Utils.md5String(randomLetters(16));
        }
        // Every path through the method persists the chosen id, so the next getDeviceId finds it
        // in storage instead of producing a new random one.
        saveDeviceIdAsync(str);
        return str;
    }

    // Runs "cat /proc/cpuinfo" and scans up to 99 lines for the first one containing "Serial",
    // returning the trimmed text after its first colon; for example "Serial : abc" gives "abc".
    // End of output, no match or an IOException yields an empty string.
    public static String readCpuSerial() {
        String str = "";
        try {
            Process exec = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(exec.getInputStream()));
            for (int i = 1; i < 100; i++) {
                String readLine = lineNumberReader.readLine();
                if (readLine == null) {
                    return str;
                }
                if (readLine.indexOf("Serial") > -1) {
                    return readLine.substring(readLine.indexOf(":") + 1, readLine.length()).trim();
                }
            }
            return str;
        } catch (IOException e) {
        }
        return str;
    }

    // Queries the android_id secure setting through the application context only while the cached
    // value is empty; a null answer is stored as an empty string.
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(AppContextHolder.getContext().getApplicationContext().getContentResolver(), "android_id");
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }

    public static String getStoredDeviceId() {
        String deviceId = PreferenceStore.getInstance().getString2("PHONE_DEVI", "");
        if (isInvalidDeviceId(deviceId)) {
            deviceId = readCacheFile();
            // The restored value is checked here only with isBlank; getDeviceId applies the full
            // isInvalidDeviceId check to what this returns, which may be null when the file cannot
            // be read.
            if (!isBlank(deviceId)) {
                // Copying the file value back into preferences lets the next call skip the file
                // read.
                PreferenceStore.getInstance().putString("PHONE_DEVI", deviceId);
                PreferenceStore.getInstance().commitEdits();
            }
        }
        return deviceId;
    }

    public static String encodeDeviceName() {
        try {
            if (TextUtils.isEmpty("")) {
                return "";
            }
            return URLEncoder.encode("".replaceAll(" ", "_"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Returns the stored id when valid, otherwise a freshly built one; on an exception it logs and
    // returns whatever str held at that point, possibly an empty string.
    public static String getDeviceId() {
        String str = "";
        try {
            str = getStoredDeviceId();
            if (isInvalidDeviceId(str)) {
                str = buildDeviceId();
            }
        } catch (Exception e) {
            IKLog.d("phoneUtil getDevId", e);
        }
        return str;
    }

    // Math.random() is in [0, 1), so the scaled value truncates to an index from 0 to 25; 0.5
    // gives 13, the letter 'n'. A length of zero or less returns an empty string.
    public static String randomLetters(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        String str = "abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            stringBuilder.append(str.charAt((int) (Math.random() * 26.0d)));
        }
        return stringBuilder.toString();
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    // Tries three sources in turn, each only while the result is still blank by isBlank (which
    // also treats the text "null" as blank): Build.SERIAL when FeatureFlags.serialEnabled is set,
    // the ro.serialno system property, then the Serial line of /proc/cpuinfo.
    public static String getSerialNumber() {
        String str = null;
        try {
            if (FeatureFlags.serialEnabled) {
                try {
                    str = getSerial();
                } catch (Exception e) {
                }
            }
            if (isBlank(str)) {
                try {
                    // SystemProperties is reached through reflection; for its static get method
                    // the receiver passed to invoke is ignored, and any reflective failure just
                    // moves on to the next source.
                    Class cls = Class.forName("android.os.SystemProperties");
                    str = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"ro.serialno"});
                } catch (Exception e) {
                }
            }
            if (isBlank(str)) {
                str = readCpuSerial();
            }
        } catch (Exception e) {

        }
        return str;
    }

    // Reads the first line of /proc/meminfo, keeps the part from "MemTotal:", strips every
    // non-digit and converts kilobytes to bytes. For example "MemTotal:  3869000 kB" becomes
    // 3869000, and times 1024 that is 3961856000. An IOException returns 0.
    public static long getTotalMemorySize() {
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 2048);
            String firstLine = localBufferedReader.readLine();
            firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));
            localBufferedReader.close();
            // Multiplying by the long 1024L keeps the product in long range, though the kilobyte
            // count itself is parsed as an int.
            return 1024L * Integer.parseInt(firstLine.replaceAll("\\D+", ""));
        } catch (IOException e) {
            e.printStackTrace();
            IKLog.d("getTotalMemorySize: --" + 0L);
            return 0L;
        }
    }

    // Results go into static DeviceInfo fields rather than a return value; with no application
    // context the method returns before touching any of them.
    public static void collectDeviceInfo() {
        if (AppContextHolder.getContext().getApplicationContext() == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().getApplicationContext().getSystemService("phone");
        try {
            String mobileOperator = LDNetUtil.getMobileOperator(AppContextHolder.getContext().getApplicationContext());
            String networkCountryIso = telephonyManager.getNetworkCountryIso();
            String networkOperator = telephonyManager.getNetworkOperator();
            // The network operator string is the MCC followed by the MNC: "12345" gives MCC "123"
            // and MNC "45", while a four-character value yields an MCC but an empty MNC.
            String substring = (TextUtils.isEmpty(networkOperator) || networkOperator.length() <= 3) ? "" : networkOperator.substring(0, 3);
            networkOperator = (TextUtils.isEmpty(networkOperator) || networkOperator.length() < 5) ? "" : networkOperator.substring(3);
            DeviceInfo.manufacturer = Build.MANUFACTURER;
            DeviceInfo.deviceId = PhoneUtil.getDeviceId();
            DeviceInfo.mobileOperator = TextUtils.isEmpty(mobileOperator) ? "" : mobileOperator;
            // Empty values are replaced with fixed placeholder text rather than left empty.
            DeviceInfo.countryCode = TextUtils.isEmpty(networkCountryIso) ? "未知CountryCode" : networkCountryIso;
            DeviceInfo.mobileCountryCode = TextUtils.isEmpty(substring) ? "未知mobilCountryCode" : substring;
            DeviceInfo.mobileNetCode = TextUtils.isEmpty(networkOperator) ? "未知mobilNetCode" : networkOperator;
            DeviceInfo.deviceName = encodeDeviceName();
            DeviceInfo.placeholder = getPlaceholder();
            DeviceInfo.totalMemory = getTotalMemorySize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Repeats the lookup when the block above failed before assigning a valid id.
        if (isInvalidDeviceId(DeviceInfo.deviceId)) {
            DeviceInfo.deviceId = PhoneUtil.getDeviceId();
        }
        // A SIM state of 1 is TelephonyManager.SIM_STATE_ABSENT; without a SIM the phone line is
        // cleared, otherwise the value already in DeviceInfo.phoneLine1 is normalized.
        if (1 != telephonyManager.getSimState()) {
            try {
                IKLog.d("get phone line1:>>" + DeviceInfo.phoneLine1);
                DeviceInfo.phoneLine1 = normalizePhone(DeviceInfo.phoneLine1);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (DeviceInfo.phoneLine1 == null) {
                DeviceInfo.phoneLine1 = "";
            }
        } else {
            DeviceInfo.phoneLine1 = "";
        }
        stripCountryCode();
        DeviceInfo.deviceModel = Build.MANUFACTURER + Build.MODEL;
        DeviceInfo.serialNumber = PhoneUtil.getSerialNumber();
        DeviceInfo.networkType = NetworkUtil.getNetworkType(AppContextHolder.getContext().getApplicationContext());
        // isContextReady also sets DeviceInfo.contextReady itself when it returns true.
        DeviceInfo.contextReady = isContextReady();
        DeviceInfo.atomInfo = AtomManager.getInstance().getAtomModel().getAtomInfo();
    }

    // On true it also sets the DeviceInfo flag; on false it leaves that field unchanged.
    public static boolean isContextReady() {
        Context applicationContext = AppContextHolder.getContext().getApplicationContext();
        boolean z = true;
        if (applicationContext != null) {
            DeviceInfo.contextReady = true;
        } else {
            z = false;
        }
        return z;
    }

    public static String getPlaceholder() {
        String str = "";
        return str;
    }

    // Blank input, including the text "null", is invalid; otherwise the value is compared
    // case-insensitively with each entry of the illegal_devi string-array resource, so this needs
    // app resources to be available.
    public static boolean isInvalidDeviceId(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (isBlank(str)) {
            return true;
        }
        String[] stringArray = AppContextHolder.getResources().getStringArray(R.array.illegal_devi);
        int length = stringArray.length;
        for (int i = 0; i < length; i++) {
            if (str.equalsIgnoreCase(stringArray[i])) {
                return true;
            }
        }
        return false;
    }

    // Only values of 11 or more characters change: "+86" and then every "+" are removed, and if
    // more than 11 characters remain only the last 10 are kept. "+8612345678901" becomes
    // "12345678901"; "0012345678901" stays 13 characters long and becomes "2345678901".
    public static String normalizePhone(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() >= 11) {
            str = str.replace("+86", "").replace("+", "");
            if (str.length() > 11) {
                str = str.substring(str.length() - 10);
            }
        }
        return str;
    }

    // True for null, empty, whitespace-only, or the literal text "null" in any letter case.
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    // Only a 14-character value starting with "+86", that is the prefix plus 11 characters, is
    // shortened, and the result is written back to DeviceInfo.phoneLine1.
    public static void stripCountryCode() {
        String str = DeviceInfo.phoneLine1;
        if (!isBlank(str)) {
            if (str.length() == 14 && str.startsWith("+86")) {
                DeviceInfo.phoneLine1 = str.substring(3);
            }
        }
    }

    // Reads the whole phone.cache file as UTF-8, one character at a time, and returns null on any
    // exception, including a missing file.
    public static String readCacheFile() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(StoragePaths.getPhoneInfoDir().concat("phone.cache"))), "UTF-8"));
            while (true) {
                int read = bufferedReader.read();
                if (read <= -1) {
                    break;
                }
                stringBuilder.append((char) read);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Returns at once; the writes run later on the I/O executor, so a read right after this call
    // may not yet see the new id.
    public static void saveDeviceIdAsync(final String str) {
        RxExecutors.Io.submit(() -> {
                try {
                    // The preference is committed before the file is touched, so a file failure
                    // still leaves the id in preferences.
                    PreferenceStore.getInstance().putString("PHONE_DEVI", str);
                    PreferenceStore.getInstance().commitEdits();
                    File file = new File(StoragePaths.getPhoneInfoDir().concat("phone.cache"));
                    // The writer below does not create parent directories, so the phone-info
                    // directory is made here if it has gone missing.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // The old file is removed and recreated holding only the new id.
                    if (file.exists()) {
                        file.delete();
                    }
                    Writer outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(StoragePaths.getPhoneInfoDir().concat("phone.cache"))), "UTF-8");
                    outputStreamWriter.write(str);
                    outputStreamWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
    }
}
