/*
 * Resolves client settings lazily, once per process. The client version and test-server flag come
 * from the app's manifest meta-data. The channel identity comes from a chain of distribution
 * readers, and a stored boolean lets debug builds force the test environment. Each value sits
 * behind a memoized, synchronized supplier, so the first getter call does the work and later calls
 * reuse the result. The channel lookup reads isDebugPkg only on its first run, so setIsDebugPkg
 * must be called before any channel getter for it to matter there; useTestEnv checks the flag on
 * every call.
 */
package com.cylatia.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.kwai.monitor.payload.TurboHelper;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.logger.IKLog;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import external.distribution.channel.reader.ToutiaoChannel;
import external.runtime.apk.channel.reader.ApkChannelReader;
import app.base.AppContextHolder;
import java.util.function.Supplier;

import app.base.prefs.Preferences;
import kotlin.Pair;

/**
 * 用于可灵活修改的、与客户端相关的一些配置
 */
@Keep
public class InkeConfig {
    public static final boolean DEBUG = false;

    private static final boolean DEBUG_FOR_INIT = false;

    /**
     * Set through setIsDebugPkg. The channel supplier reads it only once, on its first run, while
     * useTestEnv reads it on every call.
     */
    public static boolean isDebugPkg;

    /**
     * Reads manifest meta-data a single time. Any failure, such as an unknown package name or a
     * null metaData bundle, is swallowed and yields the pair ("", false).
     */
    private static final Supplier<Pair<String, Boolean>> cvInitial =
            Suppliers.synchronizedSupplier(
                    Suppliers.memoize(
                            new Supplier<Pair<String, Boolean>>() {
                                @Override
                                public Pair<String, Boolean> get() {
                                    String clientVersion = "";
                                    boolean isTest = false;
                                    try {
                                        PackageManager pm = AppContextHolder.getPackageManager();
                                        ApplicationInfo applicationInfo =
                                                pm.getApplicationInfo(
                                                        AppContextHolder.getPackageName(),
                                                        PackageManager.GET_META_DATA);
                                        // Bundle.getString returns null when the key is absent, so
                                        // the cached client version can be null rather than empty.
                                        clientVersion = applicationInfo.metaData.getString("INKE_CLIENT_VERSION");
                                        isTest = applicationInfo.metaData.getBoolean("IS_TEST_SERVER");
                                        IKLog.i("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTest);

                                    } catch (Exception ignore) {
                                    }
                                    return new Pair<>(clientVersion, isTest);
                                }
                            }));

    /**
     * Memoized so that the preference handle for sp_key_host_switch, defaulting to false, is built
     * once and shared by isTestHostSwitchOn and setHostSwitch.
     */
    private static final Supplier<Preferences.BooleanPreference> hostSwitchStore =
            Suppliers.synchronizedSupplier(
                    Suppliers.memoize(
                            new Supplier<Preferences.BooleanPreference>() {
                                @Override
                                public Preferences.BooleanPreference get() {
                                    return Preferences.booleanPreference("sp_key_host_switch", false);
                                }
                            }));

    // 默认渠道信息
    private static final ChannelInfo DEFAULT_CHANNEL_INFO =
            new ChannelInfo("YOUR_LICENCE_ID", "sampleapp_guanwang", "DY001000000");

    /** ChannelInfo 这个类是以 java bean 的方式来使用 */
    @VisibleForTesting
    public static final class ChannelInfo {

        public String licenceId;
        public String adCode;
        public String channelCode;
        /**
         * Neither the constructor nor parse sets this field, so it stays null unless code assigns
         * it directly.
         */
        public String adMasterChannelId;

        public ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        /**
         * Complete means non-null with non-empty licenceId, adCode and channelCode;
         * adMasterChannelId is not checked.
         */
        public static boolean isComplete(ChannelInfo channelInfo) {
            return channelInfo != null
                    && (!TextUtils.isEmpty(channelInfo.licenceId)
                    && !TextUtils.isEmpty(channelInfo.adCode)
                    && !TextUtils.isEmpty(channelInfo.channelCode));
        }

        /**
         * Expects adCode;adMasterChannelId;licenceId, with an optional META-INF/channel_ prefix,
         * and ignores any fields after the third. For example, META-INF/channel_ad1;m2;lic3 gives
         * adCode ad1, channelCode m2 and licenceId lic3, because the second field is passed into
         * the constructor's channelCode slot.
         */
        public static ChannelInfo parse(String channelString) {
            if (TextUtils.isEmpty(channelString)) return null;
            if (channelString.startsWith("META-INF/channel_")) {
                // String.replace removes every occurrence of the prefix text, not only the leading
                // one.
                channelString = channelString.replace("META-INF/channel_", "");
            }
            String[] splits = channelString.split(";");
            // Input with fewer than three fields, such as "ad1;m2", returns null, which isComplete
            // then rejects.
            if (splits.length < 3) return null;
            String adCode = splits[0];
            String adMasterChannelId = splits[1];
            String licenceId = splits[2];
            return new ChannelInfo(licenceId, adCode, adMasterChannelId);
        }

        @Override
        public String toString() {
            return "ChannelInfo{"
                    + "licenceId='"
                    + licenceId
                    + '\''
                    + ", adCode='"
                    + adCode
                    + '\''
                    + ", channelCode='"
                    + channelCode
                    + '\''
                    + ", adMasterChannelId='"
                    + adMasterChannelId
                    + '\''
                    + '}';
        }
    }

    /**
     * Tries the sources in order. The first non-empty result from the three SDK readers wins and
     * overrides only channelCode on the default. The APK reader replaces the whole object, but
     * only when its result is complete. Any exception stops the chain and returns whatever
     * channelInfo holds at that point.
     */
    private static final Supplier<ChannelInfo> channelInitial =
            Suppliers.synchronizedSupplier(
                    Suppliers.memoize(
                            new Supplier<ChannelInfo>() {
                                @Override
                                public ChannelInfo get() {

                                    // This is the DEFAULT_CHANNEL_INFO object itself, not a copy,
                                    // so the channelCode writes below also change that shared
                                    // default instance.
                                    ChannelInfo channelInfo = DEFAULT_CHANNEL_INFO;

                                    try {
                                        // 0. 是否修改了频道码？
                                        if (isDebugPkg) {
                                            String transValue =
                                                    AppContextHolder.getContext()
                                                            .getSharedPreferences(
                                                                    "shared_prefs_doraemon",
                                                                    Context.MODE_PRIVATE)
                                                            .getString("channel", "");
                                            // A debug override set here is still overwritten by
                                            // any later SDK reader that returns a non-empty
                                            // channel.
                                            if (!TextUtils.isEmpty(transValue)) {
                                                channelInfo.channelCode = transValue;
                                            }
                                        }

                                        // 1. 从广点通分包sdk里面尝试获取渠道信息
                                        String vasDollyChannel =
                                                ChannelReaderUtil.getChannel(AppContextHolder.getContext());
                                        IKLog.d(
                                                "从广点通分包sdk获取到的渠道信息: " + vasDollyChannel);
                                        if (!TextUtils.isEmpty(vasDollyChannel)) {
                                            channelInfo.channelCode = vasDollyChannel;
                                            return channelInfo;
                                        }

                                        // 2. 从快手分包sdk里面尝试获取渠道信息
                                        String kuaiShouChannel =
                                                TurboHelper.getChannel(AppContextHolder.getContext());
                                        IKLog.d(
                                                "从快手分包sdk获取到的渠道信息: " + kuaiShouChannel);
                                        if (!TextUtils.isEmpty(kuaiShouChannel)) {
                                            channelInfo.channelCode = kuaiShouChannel;
                                            return channelInfo;
                                        }

                                        // 3. 从头条分包sdk里面尝试获取渠道信息
                                        String toutiaoChannel = ToutiaoChannel.getChannel(AppContextHolder.getContext());
                                        IKLog.d(
                                                "从头条分包sdk获取到的渠道信息: " + toutiaoChannel);
                                        if (!TextUtils.isEmpty(toutiaoChannel)) {
                                            channelInfo.channelCode = toutiaoChannel;
                                            return channelInfo;
                                        }

                                        // 4. 从apk中尝试读取渠道信息
                                        ChannelInfo valueInAPK = readChannelInfoFromApk();
                                        IKLog.d("从apk中读取到渠道信息 info: %s", valueInAPK);
                                        // A null or incomplete APK result leaves the default in
                                        // place, including any debug channelCode set above.
                                        if (ChannelInfo.isComplete(valueInAPK)) {
                                            channelInfo = valueInAPK;
                                        }
                                    } catch (Exception ignore) {

                                    }

                                    return channelInfo;
                                }
                            }));

    @Nullable
    private static ChannelInfo readChannelInfoFromApk() {
        String channelString = ApkChannelReader.readChannel(AppContextHolder.getContext());
        IKLog.d("InKeConfig", "channelString = " + channelString);
        return ChannelInfo.parse(channelString);
    }

    public static String getAdTraceCode() {
        // The first call to any of these channel getters triggers the whole lookup chain; later
        // calls return fields of the same cached object.
        return channelInitial.get().adCode;
    }

    public static String getLicenceId() {
        return channelInitial.get().licenceId;
    }

    public static String getChannelCode() {
        return channelInitial.get().channelCode;
    }

    public static String getAdMasterChannelId() {
        return channelInitial.get().adMasterChannelId;
    }

    public static String getClientVersion() {
        // May be null or empty when the meta-data lookup did not produce a value.
        return cvInitial.get().getFirst();
    }

    public static boolean useTestEnv() {
        // In a debug package the stored switch can force the test environment, but a false switch
        // never overrides a manifest IS_TEST_SERVER of true.
        if (isDebugPkg && isTestHostSwitchOn()) {
            return true;
        }
        return cvInitial.get().getSecond();
    }

    public static void setIsDebugPkg(boolean isDebugPkg) {
        // Affects channel resolution only if it is called before the first channel getter, because
        // that result is cached.
        InkeConfig.isDebugPkg = isDebugPkg;
    }

    public static boolean isTestHostSwitchOn() {
        // Reads the stored value on each call; only the preference handle is cached.
        return hostSwitchStore.get().get();
    }

    public static void setHostSwitch(boolean isOpen) {
        // Persists the switch, but useTestEnv honours it only while isDebugPkg is true.
        hostSwitchStore.get().set(isOpen);
    }
}
