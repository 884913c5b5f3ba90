/*
 * Reads a string value from the application's manifest meta-data, optionally removes a prefix, and
 * never returns null.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import app.base.AppContextHolder;

public class MetaDataUtils {

    public static String readMetaData(Context context, String key, String prefix) {
        String ret = "";
        ApplicationInfo appInfo = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any failure is caught and logged, for instance an app with no meta-data where
            // metaData is null. The result left behind becomes an empty string.
            ret = appInfo.metaData.getString(key);
            if (ret != null && !TextUtils.isEmpty(prefix)) {
                // replace removes every occurrence, not just a leading one; value "ch_abc" with
                // prefix "ch_" gives "abc".
                ret = ret.replace(prefix, "");
            }
        } catch (Exception e) {
            Log.e("IKMetaUtil", "get meta error :" + e.getMessage());
        }
        return ret != null ? ret : "";
    }

    /**
     * 获取 AndroidManifest 中 meta 内容
     */
    public static String readMetaDataValue(Context pContext, String pKey, String pPrefix) {
        return readMetaData(pContext, pKey, pPrefix);
    }

    public static String getAppMetaData(String key, String prefix) {
        return readMetaDataValue(AppContextHolder.getContext(), key, prefix);
    }
}
